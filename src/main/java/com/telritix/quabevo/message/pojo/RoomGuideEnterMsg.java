/*
 * Describes a suggested room and its owner (avatar, name, age, sex, country code and level), plus
 * streamType and needPassword for joining. Every field is read-only through a getter, and nothing
 * in the class sets one.
 */
package com.telritix.quabevo.message.pojo;

import java.io.Serializable;

/**
 * A suggestion to enter a room (push 103041003): its owner and how to join.
 */
public class RoomGuideEnterMsg implements Serializable {
    String roomId;
    String avatarUrl;
    String username;
    /**
     * age and sex are ints here, while UserListChanged.UserItem keeps age as a String.
     */
    int age;
    int sex;
    String countryCode;
    int level;
    int streamType;
    int needPassword;

    public String getRoomId() {
        return roomId;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getUsername() {
        return username;
    }

    public int getAge() {
        return age;
    }

    public int getSex() {
        return sex;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public int getLevel() {
        return level;
    }

    public int getStreamType() {
        return streamType;
    }

    public int getNeedPassword() {
        return needPassword;
    }
}
