package com.telritix.quabevo.message.pojo;

import java.io.Serializable;

/**
 * The queue of seat applications of a room changed (push 2328).
 */
public class ApplyQueueRefreshMsg implements Serializable {
    String roomId;

    public String getRoomId() {
        return roomId;
    }
}
