// Stand-in for the maker's socket library (com.viva.live.up.socket): the reason given when the app
// itself closed the connection (no reconnect wanted).
package com.viva.live.up.socket.client.sdk.client.connection;

public class ManuallyDisconnectException extends RuntimeException {
    public ManuallyDisconnectException() {
        super("disconnected by the app");
    }
}
