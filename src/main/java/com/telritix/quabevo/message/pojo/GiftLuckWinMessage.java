/*
 * Serializable record of a lucky-gift win: the winner's nickname, avatar, app id and user id, and
 * an integer count of times.
 */
package com.telritix.quabevo.message.pojo;

import java.io.Serializable;

public class GiftLuckWinMessage implements Serializable {
    public String nickname;
    public String headImg;
    public int times;
    public String appId;
    public String userId;

    /**
     * toString quotes the four strings and prints times bare, for example times=3.
     */
    @Override
    public String toString() {
        return "GiftLuckWinMessage{" +
                "nickname='" + nickname + '\'' +
                ", headImg='" + headImg + '\'' +
                ", times=" + times +
                ", appId='" + appId + '\'' +
                ", userId='" + userId + '\'' +
                '}';
    }
}
