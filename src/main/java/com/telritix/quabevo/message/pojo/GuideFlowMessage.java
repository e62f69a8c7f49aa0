/*
 * Serializable bean with five strings: the guide content, head image, room user id, nickname and
 * room id, each behind a plain getter and setter. The fields are package-private, so other classes
 * in this package can also read them without the accessors. toString labels nickName with the
 * lowercase key nickname.
 */
package com.telritix.quabevo.message.pojo;

import java.io.Serializable;

public class GuideFlowMessage implements Serializable {
    /**
     * All five stay null until set, and no getter substitutes a default.
     */
    String guideContent, headImg, roomUserId, nickName, roomId;

    public String getGuideContent() {
        return guideContent;
    }

    public void setGuideContent(String guideContent) {
        this.guideContent = guideContent;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getRoomUserId() {
        return roomUserId;
    }

    public void setRoomUserId(String roomUserId) {
        this.roomUserId = roomUserId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    @Override
    public String toString() {
        return "GuideFlowMessage{" +
                "guideContent='" + guideContent + '\'' +
                ", headImg='" + headImg + '\'' +
                ", roomUserId='" + roomUserId + '\'' +
                ", nickname='" + nickName + '\'' +
                ", roomId='" + roomId + '\'' +
                '}';
    }
}
