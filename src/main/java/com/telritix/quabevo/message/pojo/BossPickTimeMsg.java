/*
 * Holds one countdown update of a boss pick: the pick's id, its room and the tick value, each read
 * through a getter.
 */
package com.telritix.quabevo.message.pojo;

import java.io.Serializable;

/**
 * Countdown of a running boss pick (push 103041009).
 */
public class BossPickTimeMsg implements Serializable {
    long pickId;
    String roomId;
    long tickTime;

    public long getPickId() {
        return pickId;
    }

    public String getRoomId() {
        return roomId;
    }

    public long getTickTime() {
        return tickTime;
    }
}
