/*
 * Receives connection lifecycle events; MessageSender's handler calls all of them except
 * onConnectionClosed.
 */
package com.telritix.quabevo.message.api;

public interface ConnectionCallback {
    void onConnectionSuccess();

    void onConnectionClosed();

    void onDisconnected(Exception e);

    void onConnectionFailed(Exception e);
}
