/*
 * Generic callback that delivers either a result of type T or a Throwable.
 */
package com.telritix.quabevo.room.purchase;

public interface ResultCallback<T> {

    void onSuccess(T t);

    void onError(Throwable throwable);
}
