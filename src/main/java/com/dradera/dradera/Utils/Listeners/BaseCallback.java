/*
 * Generic callback contract: done receives one result of type T1.
 */
package com.dradera.dradera.Utils.Listeners;

public interface BaseCallback<T1>  {
    void done(T1 result);
}
