// Stand-in for the maker's socket library (com.viva.live.up.socket): a TCP connection with a reader
// thread that cuts frames by the reader protocol, a writer thread for queued frames, the heartbeat,
// and one thread that tells the listeners (and the reconnect policy) each event in order.
package com.viva.live.up.socket.client.sdk.client.connection;

import com.viva.live.up.socket.client.sdk.client.ConnectionInfo;
import com.viva.live.up.socket.client.sdk.client.OkSocketOptions;
import com.viva.live.up.socket.client.sdk.client.PulseManager;
import com.viva.live.up.socket.client.sdk.client.action.ISocketActionListener;
import com.viva.live.up.socket.core.iocore.interfaces.IPulseSendable;
import com.viva.live.up.socket.core.iocore.interfaces.ISendable;
import com.viva.live.up.socket.core.pojo.OriginalData;
import com.viva.live.up.socket.core.protocol.IReaderProtocol;
import com.viva.live.up.socket.core.utils.SLog;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.function.Consumer;

public class SocketConnection implements IConnectionManager, PulseManager.Link {

    private final ConnectionInfo info;
    private final List<ISocketActionListener> listeners = new CopyOnWriteArrayList<>();
    private final ExecutorService dispatcher = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "socket-dispatch");
        t.setDaemon(true);
        return t;
    });
    private OkSocketOptions options = new OkSocketOptions.Builder().build();
    private PulseManager pulseManager = new PulseManager(this, options);
    private volatile Socket socket;
    private volatile boolean connecting;
    private volatile LinkedBlockingQueue<ISendable> outbox;

    public SocketConnection(ConnectionInfo info) {
        this.info = info;
    }

    @Override
    public IConnectionManager option(OkSocketOptions options) {
        // Every call here builds a new PulseManager and adds the policy as a listener again; the
        // library instead detaches a replaced policy before attaching the new one.
        this.options = options;
        this.pulseManager = new PulseManager(this, options);
        if (options.getReconnectionManager() != null) {
            options.getReconnectionManager().attach(this);
            listeners.add(options.getReconnectionManager());
        }
        return this;
    }

    @Override
    public void registerReceiver(ISocketActionListener listener) {
        listeners.add(listener);
    }

    @Override
    public synchronized void connect() {
        if (connecting || isConnect()) {
            return;
        }
        connecting = true;
        Thread t = new Thread(this::open, "socket-connect");
        t.setDaemon(true);
        t.start();
    }

    private void open() {
        Socket s = new Socket();
        try {
            s.connect(new InetSocketAddress(info.getIp(), info.getPort()), options.getConnectTimeoutSecond() * 1000);
        } catch (IOException | RuntimeException e) {
            connecting = false;
            closeQuietly(s);
            dispatch(l -> l.onSocketConnectionFailed(info, ACTION_CONNECTION_FAILED, e));
            return;
        }
        LinkedBlockingQueue<ISendable> queue = new LinkedBlockingQueue<>();
        synchronized (this) {
            socket = s;
            outbox = queue;
            connecting = false;
        }
        startThread("socket-read", () -> readLoop(s));
        startThread("socket-write", () -> writeLoop(s, queue));
        dispatch(l -> l.onSocketConnectionSuccess(info, ACTION_CONNECTION_SUCCESS));
    }

    private void readLoop(Socket s) {
        dispatch(l -> l.onSocketIOThreadStart(ACTION_READ_THREAD_START));
        IReaderProtocol protocol = options.getReaderProtocol();
        try {
            DataInputStream in = new DataInputStream(s.getInputStream());
            while (true) {
                byte[] head = new byte[protocol.getHeaderLength()];
                in.readFully(head);
                // A negative body length reads here as an empty body, and no size limit applies;
                // the library's reader throws on a negative length or on a body over its maximum,
                // which ends the connection.
                byte[] body = new byte[Math.max(0, protocol.getBodyLength(head, options.getReadByteOrder()))];
                in.readFully(body);
                OriginalData data = new OriginalData(head, body);
                dispatch(l -> l.onSocketReadResponse(info, ACTION_READ_COMPLETE, data));
            }
        } catch (IOException e) {
            dispatch(l -> l.onSocketIOThreadShutdown(ACTION_READ_THREAD_SHUTDOWN, e));
            close(s, e);
        }
    }

    private void writeLoop(Socket s, LinkedBlockingQueue<ISendable> queue) {
        try {
            OutputStream out = s.getOutputStream();
            while (socket == s) {
                ISendable sendable = queue.take();
                if (socket != s) {
                    break;
                }
                out.write(sendable.parse());
                out.flush();
                if (sendable instanceof IPulseSendable) {
                    dispatch(l -> l.onPulseSend(info, (IPulseSendable) sendable));
                } else {
                    dispatch(l -> l.onSocketWriteResponse(info, ACTION_WRITE_COMPLETE, sendable));
                }
            }
        } catch (IOException e) {
            close(s, e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    @Override
    public void disconnect() {
        Socket s = socket;
        if (s != null) {
            close(s, new ManuallyDisconnectException());
        }
    }

    @Override
    public void closeDead(Exception reason) {
        Socket s = socket;
        if (s != null) {
            close(s, reason);
        }
    }

    /** Closes this socket once; the first reason is the one listeners get. */
    private void close(Socket s, Exception reason) {
        LinkedBlockingQueue<ISendable> queue;
        synchronized (this) {
            if (socket != s) {
                return;
            }
            socket = null;
            queue = outbox;
            outbox = null;
        }
        pulseManager.dead();
        closeQuietly(s);
        if (queue != null) {
            queue.clear();
            queue.offer(() -> new byte[0]);
        }
        dispatch(l -> l.onSocketDisconnection(info, ACTION_DISCONNECTION, reason));
    }

    @Override
    public boolean isConnect() {
        Socket s = socket;
        return s != null && s.isConnected() && !s.isClosed();
    }

    @Override
    public void send(ISendable sendable) {
        LinkedBlockingQueue<ISendable> queue = outbox;
        if (queue != null) {
            queue.offer(sendable);
        }
    }

    @Override
    public void sendPulse(IPulseSendable pulse) {
        send(pulse);
    }

    @Override
    public PulseManager getPulseManager() {
        return pulseManager;
    }

    private void dispatch(Consumer<ISocketActionListener> event) {
        dispatcher.execute(() -> {
            for (ISocketActionListener listener : listeners) {
                try {
                    event.accept(listener);
                } catch (RuntimeException e) {
                    SLog.e("socket listener failed: " + e);
                }
            }
        });
    }

    private static void startThread(String name, Runnable body) {
        Thread t = new Thread(body, name);
        t.setDaemon(true);
        t.start();
    }

    private static void closeQuietly(Socket s) {
        try {
            s.close();
        } catch (IOException ignored) {
        }
    }
}
