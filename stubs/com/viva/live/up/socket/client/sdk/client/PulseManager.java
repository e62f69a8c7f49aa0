// Stand-in for the maker's socket library (com.viva.live.up.socket): the heartbeat. pulse() sends
// the pulse frame now and then every pulse frequency; each answer must feed() it, and after more
// than the allowed heartbeats without one the connection is closed as dead.
package com.viva.live.up.socket.client.sdk.client;

import com.viva.live.up.socket.core.iocore.interfaces.IPulseSendable;

import java.io.IOException;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class PulseManager {

    /** What the pulse needs from its connection. */
    public interface Link {
        void sendPulse(IPulseSendable pulse);

        void closeDead(Exception reason);
    }

    private final Link link;
    private final OkSocketOptions options;
    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "socket-pulse");
        t.setDaemon(true);
        return t;
    });
    private volatile IPulseSendable pulseSendable;
    private volatile int lostTimes;
    private ScheduledFuture<?> task;

    public PulseManager(Link link, OkSocketOptions options) {
        this.link = link;
        this.options = options;
    }

    public void setPulseSendable(IPulseSendable sendable) {
        pulseSendable = sendable;
    }

    public synchronized void pulse() {
        dead();
        lostTimes = 0;
        task = timer.scheduleWithFixedDelay(this::beat, 0, options.getPulseFrequency(), TimeUnit.MILLISECONDS);
    }

    public void feed() {
        lostTimes = 0;
    }

    /** Stops the heartbeat (the connection closed). */
    public synchronized void dead() {
        if (task != null) {
            task.cancel(false);
            task = null;
        }
    }

    private void beat() {
        IPulseSendable sendable = pulseSendable;
        if (sendable == null) {
            return;
        }
        if (lostTimes > options.getPulseFeedLoseTimes()) {
            dead();
            link.closeDead(new IOException("no heartbeat answer for " + lostTimes + " beats"));
            return;
        }
        lostTimes++;
        link.sendPulse(sendable);
    }
}
