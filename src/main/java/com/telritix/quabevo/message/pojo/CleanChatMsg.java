package com.telritix.quabevo.message.pojo;

import java.io.Serializable;

/**
 * A user cleared the chat of a room (push 2326).
 */
public class CleanChatMsg implements Serializable {
    String roomId;
    String userId;
    String username;

    public String getRoomId() {
        return roomId;
    }

    public String getUserId() {
        return userId;
    }

    public String getUsername() {
        return username;
    }
}
