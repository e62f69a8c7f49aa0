/*
 * One-method callback through which a dispatcher hands a receiver each object that matches its
 * registration.
 */
package com.telritix.quabevo.message.api;

public interface MessageReceiver<T> {
    void onReceive(T T);
}
