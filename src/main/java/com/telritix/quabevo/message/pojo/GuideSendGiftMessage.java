/*
 * Holds the same five strings as GuideFlowMessage (guide content, head image, room user id,
 * nickname, room id) as a separate Serializable type with plain getters and setters.
 * Package-private fields let classes in this package bypass the accessors. Its toString writes
 * nickName under the key nickname and matches GuideFlowMessage's output apart from the class name.
 */
package com.telritix.quabevo.message.pojo;

import java.io.Serializable;

public class GuideSendGiftMessage implements Serializable {
    /**
     * Null until set; the getters return them unchanged.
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
        return "GuideSendGiftMessage{" +
                "guideContent='" + guideContent + '\'' +
                ", headImg='" + headImg + '\'' +
                ", roomUserId='" + roomUserId + '\'' +
                ", nickname='" + nickName + '\'' +
                ", roomId='" + roomId + '\'' +
                '}';
    }
}
