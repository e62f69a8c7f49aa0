// Stand-in for the maker's socket library (com.viva.live.up.socket): the settings of a connection.
package com.viva.live.up.socket.client.sdk.client;

import com.viva.live.up.socket.client.sdk.client.connection.AbsReconnectionManager;
import com.viva.live.up.socket.core.protocol.IReaderProtocol;

import java.nio.ByteOrder;

public class OkSocketOptions {

    /** DUPLEX: reading and writing each have their own thread (the only mode this stand-in runs). */
    public enum IOThreadMode {
        DUPLEX
    }

    /**
     * Unset, the reconnect policy and reader protocol stay null here; the library's options start
     * with its default ones.
     */
    private AbsReconnectionManager reconnectionManager;
    private IReaderProtocol readerProtocol;
    private long pulseFrequency = 5000;
    private int pulseFeedLoseTimes = 5;
    private int connectTimeoutSecond = 3;

    public AbsReconnectionManager getReconnectionManager() {
        return reconnectionManager;
    }

    public IReaderProtocol getReaderProtocol() {
        return readerProtocol;
    }

    /**
     * Always big-endian here, with no setter; in the library, big-endian is only the default.
     */
    public ByteOrder getReadByteOrder() {
        return ByteOrder.BIG_ENDIAN;
    }

    public long getPulseFrequency() {
        return pulseFrequency;
    }

    public int getPulseFeedLoseTimes() {
        return pulseFeedLoseTimes;
    }

    public int getConnectTimeoutSecond() {
        return connectTimeoutSecond;
    }

    public static class Builder {
        private final OkSocketOptions options = new OkSocketOptions();

        public Builder setReconnectionManager(AbsReconnectionManager manager) {
            options.reconnectionManager = manager;
            return this;
        }

        public Builder setIOThreadMode(IOThreadMode mode) {
            return this;
        }

        public Builder setReaderProtocol(IReaderProtocol protocol) {
            options.readerProtocol = protocol;
            return this;
        }

        /** Milliseconds between two heartbeats. */
        public Builder setPulseFrequency(long frequency) {
            options.pulseFrequency = frequency;
            return this;
        }

        /** Heartbeats without an answer (feed) after which the connection counts as dead. */
        public Builder setPulseFeedLoseTimes(int times) {
            options.pulseFeedLoseTimes = times;
            return this;
        }

        public Builder setConnectTimeoutSecond(int seconds) {
            options.connectTimeoutSecond = seconds;
            return this;
        }

        public OkSocketOptions build() {
            return options;
        }
    }
}
