// Stand-in for the maker's socket library (com.viva.live.up.socket): base of the reconnect policy.
// The connection attaches it and tells it its events like any other listener.
package com.viva.live.up.socket.client.sdk.client.connection;

import com.viva.live.up.socket.client.sdk.client.ConnectionInfo;
import com.viva.live.up.socket.client.sdk.client.action.ISocketActionListener;
import com.viva.live.up.socket.core.iocore.interfaces.IPulseSendable;
import com.viva.live.up.socket.core.iocore.interfaces.ISendable;
import com.viva.live.up.socket.core.pojo.OriginalData;

public abstract class AbsReconnectionManager implements ISocketActionListener {

    protected volatile IConnectionManager mConnectionManager;

    /**
     * Here attach only stores the manager, and SocketConnection.option registers the policy as a
     * listener; the library's attach registers the policy as a receiver itself.
     */
    public void attach(IConnectionManager manager) {
        mConnectionManager = manager;
    }

    @Override
    public void onSocketIOThreadStart(String action) {
    }

    @Override
    public void onSocketIOThreadShutdown(String action, Exception e) {
    }

    @Override
    public void onSocketReadResponse(ConnectionInfo info, String action, OriginalData data) {
    }

    @Override
    public void onSocketWriteResponse(ConnectionInfo info, String action, ISendable data) {
    }

    @Override
    public void onPulseSend(ConnectionInfo info, IPulseSendable data) {
    }

    @Override
    public void onSocketDisconnection(ConnectionInfo info, String action, Exception e) {
    }

    @Override
    public void onSocketConnectionSuccess(ConnectionInfo info, String action) {
    }

    @Override
    public void onSocketConnectionFailed(ConnectionInfo info, String action, Exception e) {
    }
}
