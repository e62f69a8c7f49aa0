/*
 * Serializable holder of a room id, a user id and an identification value; toString prints all
 * three and single-quotes the two ids.
 */
package com.quabevo.activitylib.luckybox.bean;

import java.io.Serializable;

public class UserInfo implements Serializable {
    public String roomId;
    public String userId;
    public Integer identification;

    @Override
    public String toString() {
        return "UserInfo{" + "roomId='" + roomId + '\'' + ", userId='" + userId + '\'' + ", identification=" +
                 identification + '}';
    }
}
