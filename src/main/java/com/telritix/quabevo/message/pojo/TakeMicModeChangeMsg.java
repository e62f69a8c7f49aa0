package com.telritix.quabevo.message.pojo;

import java.io.Serializable;

/**
 * A room changed how seats are taken (push 2327).
 */
public class TakeMicModeChangeMsg implements Serializable {
    String roomId;
    int takeMicMode;

    public String getRoomId() {
        return roomId;
    }

    public int getTakeMicMode() {
        return takeMicMode;
    }
}
