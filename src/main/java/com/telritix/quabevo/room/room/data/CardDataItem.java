/*
 * Serializable card carrying a user's profile fields together with room, game, voice, tag and
 * background number details.
 */
package com.telritix.quabevo.room.room.data;

import java.io.Serializable;

public class CardDataItem implements Serializable {
    public String userId;
    public String appId;
    public String nickname;
    public int age;
    public String headImg;
    public int sex;
    public String strikeUpMsg;
    public String countryCode;
    public int uid;
    public String roomId;
    public String gameMode;
    public String gameCover;
    public boolean friendMark;
    public String voiceUrl;
    public String tag;
    public int bgNum;
    /**
     * Starts at -1 rather than 0 when no grade is assigned.
     */
    public int userGrade = -1;

    @Override
    public String toString() {
        // Prints only uid, appId, userId, headImg, voiceUrl, nickname, roomId, age, sex and
        // strikeUpMsg. Country, game, tag, bgNum, friendMark and userGrade are left out.
        return "CardDataItem{" +
                "uid='" + uid + '\'' +
                ", appId='" + appId + '\'' +
                ", userId='" + userId + '\'' +
                ", headImg=" + headImg + '\'' +
                ", voiceUrl=" + voiceUrl + '\'' +
                ", nickname='" + nickname + '\'' +
                ", roomId='" + roomId + '\'' +
                ", age='" + age + '\'' +
                ", sex=" + sex + '\'' +
                ", strikeUpMsg='" + strikeUpMsg + '\'' +
                '}';
    }
}
