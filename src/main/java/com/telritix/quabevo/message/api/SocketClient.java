/*
 * Contract for a socket client that sends protocol objects of type T, covering configuration,
 * connection and auth listeners, providers, connecting, connection state, starting and stopping
 * the pulse, and sending.
 */
package com.telritix.quabevo.message.api;

import com.telritix.quabevo.message.connection.SocketConfig;
import com.telritix.quabevo.message.parser.Provider;

public interface SocketClient<T> {
    void setConfig(SocketConfig info);

    void addConnectionListener(ConnectionCallback connectionCallback);

    void addAuthListener(AuthListener authListener);

    void addProvider(Provider receivers);

    void startPulse();

    void stopPulse();

    void removeProvider(Provider provider);

    void sendObject(T protocol);

    void connect();

    boolean isConnected();
}
