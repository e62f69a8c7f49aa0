/*
 * Holds one room invitation: the room, the inviter's name and avatar behind getters, and
 * streamType and needPassword as public fields read directly.
 */
package com.telritix.quabevo.message.pojo;

import java.io.Serializable;

/**
 * An invitation to join a room (push 2316).
 */
public class EnterRoomInvite implements Serializable {
    String roomId;
    String userName;
    String avatarUrl;
    public int streamType;
    public int needPassword;

    public String getRoomId() {
        return roomId;
    }

    public String getUserName() {
        return userName;
    }

    public String getAvaterUrl() {
        return avatarUrl;
    }
}
