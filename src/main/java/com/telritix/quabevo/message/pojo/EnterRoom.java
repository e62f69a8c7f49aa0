package com.telritix.quabevo.message.pojo;

import java.io.Serializable;

/**
 * A user entered a room (push 2201): who, and the ride and frame to show.
 */
public class EnterRoom implements Serializable {
    String roomId;
    public String userId;
    public String userName;
    public String avatarUrl;
    public String avatarFrameUrl;
    public String rideUrl;
    public String staticUrl;
    public int nobleLevel;

    public String getRoomId() {
        return roomId;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getAvaterUrl() {
        return avatarUrl;
    }
}
