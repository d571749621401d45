/*
 * Callback that reports completion only through done with its result.
 */
package com.dradera.dradera.Utils.Listeners;

public interface OnReadyListener<T> extends BaseCallback<T> {
    void done(T result);
}
