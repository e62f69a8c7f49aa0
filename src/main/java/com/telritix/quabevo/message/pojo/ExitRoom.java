package com.telritix.quabevo.message.pojo;

import java.io.Serializable;

/**
 * A user left a room (push 2202).
 */
public class ExitRoom implements Serializable {
    String roomId;
    String userId;

    public String getRoomId() {
        return roomId;
    }

    public String getUserId() {
        return userId;
    }
}
