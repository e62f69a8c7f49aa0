/*
 * A plain serializable holder for the inviter's nickname and head image and the room id. Each is a
 * String that stays null until set, and none is checked or derived.
 */
package org.cocos2dx.javascript.bean;

import java.io.Serializable;

/**
 * Someone inviting the user into a voice room party.
 */
public class PartyPushBean implements Serializable {
    private String nickName;
    private String headImage;
    private String roomId;

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadImage() {
        return headImage;
    }

    public void setHeadImage(String headImage) {
        this.headImage = headImage;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }
}
