// Stand-in for the maker's socket library (com.viva.live.up.socket): entry point, a connection to
// one address over plain java.net sockets.
package com.viva.live.up.socket.client.sdk;

import com.viva.live.up.socket.client.sdk.client.ConnectionInfo;
import com.viva.live.up.socket.client.sdk.client.connection.IConnectionManager;
import com.viva.live.up.socket.client.sdk.client.connection.SocketConnection;

public class OkSocket {
    public static IConnectionManager open(ConnectionInfo info) {
        return new SocketConnection(info);
    }
}
