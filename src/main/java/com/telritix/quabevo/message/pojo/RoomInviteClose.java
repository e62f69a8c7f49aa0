package com.telritix.quabevo.message.pojo;

import java.io.Serializable;

/**
 * A room invitation round ended (push 2320).
 */
public class RoomInviteClose implements Serializable {
    String roomId;

    public String getRoomId() {
        return roomId;
    }
}
