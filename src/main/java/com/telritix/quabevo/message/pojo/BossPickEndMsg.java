package com.telritix.quabevo.message.pojo;

import java.io.Serializable;

/**
 * A boss pick ended (push 103041006).
 */
public class BossPickEndMsg implements Serializable {
    String roomId;

    public String getRoomId() {
        return roomId;
    }
}
