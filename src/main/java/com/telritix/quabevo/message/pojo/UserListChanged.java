/*
 * Holds a room's online count and a list of UserItem entries, each a user's ids, name, avatar,
 * identification, gender, age and noble level, all read-only through getters. totalNum is a field
 * of its own, so nothing here ties it to the size of userList.
 */
package com.telritix.quabevo.message.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * The online users of a room changed (push 2301).
 */
public class UserListChanged implements Serializable {
    String roomId;
    int totalNum;
    List<UserItem> userList;

    public String getRoomId() {
        return roomId;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public List<UserItem> getUserList() {
        return userList;
    }

    /** An online user. */
    public static class UserItem implements Serializable {
        String userId;
        int uid;
        String userName;
        String avatarUrl;
        int identification;
        int gender;
        /**
         * age is a String here, unlike the int age in RoomGuideEnterMsg and SecretChatApply.
         */
        String age;
        int nobleLevel;

        public String getUserId() {
            return userId;
        }

        public int getUid() {
            return uid;
        }

        public String getUserName() {
            return userName;
        }

        public String getAvatarUrl() {
            return avatarUrl;
        }

        public int getIdentification() {
            return identification;
        }

        public int getGender() {
            return gender;
        }

        public String getAge() {
            return age;
        }

        public int getNobleLevel() {
            return nobleLevel;
        }
    }
}
