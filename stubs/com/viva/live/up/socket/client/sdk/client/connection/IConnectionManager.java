// Stand-in for the maker's socket library (com.viva.live.up.socket): one TCP connection.
package com.viva.live.up.socket.client.sdk.client.connection;

import com.viva.live.up.socket.client.sdk.client.OkSocketOptions;
import com.viva.live.up.socket.client.sdk.client.PulseManager;
import com.viva.live.up.socket.client.sdk.client.action.ISocketActionListener;
import com.viva.live.up.socket.core.iocore.interfaces.ISendable;

public interface IConnectionManager {
    String ACTION_CONNECTION_SUCCESS = "action_connection_success";
    String ACTION_CONNECTION_FAILED = "action_connection_failed";
    String ACTION_DISCONNECTION = "action_disconnection";
    String ACTION_READ_THREAD_START = "action_read_thread_start";
    String ACTION_READ_THREAD_SHUTDOWN = "action_read_thread_shutdown";
    String ACTION_READ_COMPLETE = "action_read_complete";
    String ACTION_WRITE_COMPLETE = "action_write_complete";

    IConnectionManager option(OkSocketOptions options);

    void registerReceiver(ISocketActionListener listener);

    /** Opens the connection unless it is open or opening. */
    void connect();

    /** Closes the connection on purpose: listeners get a ManuallyDisconnectException. */
    void disconnect();

    boolean isConnect();

    /** Queues a frame; dropped while not connected. */
    void send(ISendable sendable);

    PulseManager getPulseManager();
}
