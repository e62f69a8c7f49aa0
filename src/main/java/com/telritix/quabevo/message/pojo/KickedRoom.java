/*
 * Describes a user removed from a room: the app, room and user ids, the user's and operator's
 * nicknames, and the operator's display id. The nickname getters turn null into an empty string,
 * and toString prints only the three ids.
 */
package com.telritix.quabevo.message.pojo;

import java.io.Serializable;

public class KickedRoom implements Serializable {
    String appId, roomId, userId, nickName, operatorNickName;

    @Override
    public String toString() {
        return "KickedRoom{" +
                "appId='" + appId + '\'' +
                ", roomId='" + roomId + '\'' +
                ", userId='" + userId + '\'' +
                '}';
    }

    public String getNickName() {
        return nickName == null ? "" : nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getOperatorNickName() {
        return operatorNickName == null ? "" : operatorNickName;
    }

    /**
     * Formats as name[id]: "abc" with id 42 gives "abc[42]", while a null name gives "" whatever
     * the id.
     */
    public String getOperatorNickName2() {
        return operatorNickName != null ? operatorNickName + "[" + operatorDisplayId + "]" : "";
    }

    /**
     * Has no setter; an unset id is 0 and prints as [0].
     */
    long operatorDisplayId;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
