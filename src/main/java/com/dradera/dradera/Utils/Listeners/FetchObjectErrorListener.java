/*
 * Callback that reports a result through done, or a failure message through error.
 */
package com.dradera.dradera.Utils.Listeners;

public interface FetchObjectErrorListener<T> extends BaseCallback<T> {
    void done(T result);
    void error(String error);
}
