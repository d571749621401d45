/*
 * Callback variant whose error signal carries no detail, unlike done.
 */
package com.dradera.dradera.Utils.Listeners;

public interface FetchObjectListener<T> extends BaseCallback<T> {
    void done(T result);
    void error();
}
