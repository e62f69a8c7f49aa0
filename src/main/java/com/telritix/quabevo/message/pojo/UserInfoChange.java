/*
 * Public-field bean naming a user by user id and app id within a room, with an int identification
 * code and a toString over all four fields.
 */
package com.telritix.quabevo.message.pojo;

import java.io.Serializable;

public class UserInfoChange implements Serializable {

    public int identification;

    public long roomId;

    public String userId;

    public String appId;

    @Override
    public String toString() {
        return "UserInfoChange{" +
                "identification=" + identification +
                ", roomId=" + roomId +
                ", userId='" + userId + '\'' +
                ", appId='" + appId + '\'' +
                '}';
    }
}
