package com.telritix.quabevo.message.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * Gift points of the users on seats (push 2315).
 */
public class CalPointsMessage implements Serializable {
    String roomId;
    List<UsersBean> users;

    public String getRoomId() {
        return roomId;
    }

    public List<UsersBean> getUsers() {
        return users;
    }

    /** A user and the gift points on their seat. */
    public static class UsersBean implements Serializable {
        String userId;
        int giftPoints;

        public String getUserId() {
            return userId;
        }

        public int getGiftPoints() {
            return giftPoints;
        }
    }
}
