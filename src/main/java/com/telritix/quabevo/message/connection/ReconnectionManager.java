package com.telritix.quabevo.message.connection;

import com.viva.live.up.socket.client.sdk.client.ConnectionInfo;
import com.viva.live.up.socket.client.sdk.client.connection.AbsReconnectionManager;
import com.viva.live.up.socket.client.sdk.client.connection.IConnectionManager;
import com.viva.live.up.socket.client.sdk.client.connection.ManuallyDisconnectException;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Reconnects the socket after it was lost or could not be opened, waiting longer after each failed
 * attempt (the base delay, then twice, three times it ... up to 30 s; the base is
 * SocketManager.reconnectDelay in milliseconds, 3 s by default). A disconnect the app asked for
 * (stopPulse) is not undone; startPulse asks for a reconnect through reconnectDelay.
 */
public class ReconnectionManager extends AbsReconnectionManager {

    private static final long BASE_DELAY_MS = 3000;
    private static final long MAX_DELAY_MS = 30000;

    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "socket-reconnect");
        t.setDaemon(true);
        return t;
    });

    private int failures;
    private boolean scheduled;
    private int generation;

    /**
     * Connects again after the current back-off delay, unless connected or already scheduled.
     */
    public synchronized void reconnectDelay() {
        final IConnectionManager manager = mConnectionManager;
        if (manager == null || manager.isConnect() || scheduled) {
            return;
        }
        scheduled = true;
        final int gen = generation;
        long delay = Math.min(MAX_DELAY_MS, baseDelay() * (failures + 1));
        timer.schedule(() -> {
            synchronized (ReconnectionManager.this) {
                if (gen != generation) {
                    return;
                }
                scheduled = false;
            }
            if (!manager.isConnect()) {
                manager.connect();
            }
        }, delay, TimeUnit.MILLISECONDS);
    }

    private static long baseDelay() {
        try {
            long ms = Long.parseLong(SocketManager.reconnectDelay.trim());
            return ms > 0 ? ms : BASE_DELAY_MS;
        } catch (RuntimeException e) {
            return BASE_DELAY_MS;
        }
    }

    @Override
    public synchronized void onSocketConnectionSuccess(ConnectionInfo info, String action) {
        failures = 0;
    }

    @Override
    public void onSocketConnectionFailed(ConnectionInfo info, String action, Exception e) {
        synchronized (this) {
            failures++;
        }
        reconnectDelay();
    }

    @Override
    public void onSocketDisconnection(ConnectionInfo info, String action, Exception e) {
        if (!(e instanceof ManuallyDisconnectException)) {
            reconnectDelay();
        } else {
            synchronized (this) {
                generation++;
                scheduled = false;
            }
        }
    }
}
