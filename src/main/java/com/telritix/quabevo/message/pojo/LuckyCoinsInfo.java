/*
 * Public-field Serializable holder for a user's amount, identity, avatar, room and game selector,
 * plus msgType, uniqueKey and sendRpRoomId. toString stops at gameId, so those last three fields
 * never appear in its output.
 */
package com.telritix.quabevo.message.pojo;

import java.io.Serializable;

public class LuckyCoinsInfo implements Serializable {
    public int redPacketAmount; //用户当前代付颗粒
    public String nickname;
    public String appId;
    public String userId;
    public String roomId;
    public String headImg;
    /**
     * An unset int reads 0, which the note maps to all games.
     */
    public int gameId;  //0=所有游戏 10=lucky box
    public int msgType; //1=ser_cursor_real
    public String uniqueKey; //msgType=0
    public String sendRpRoomId;

    @Override
    public String toString() {
        return "LuckyCoinsInfo{" +
                "redPacketAmount=" + redPacketAmount +
                ", nickname='" + nickname + '\'' +
                ", appId='" + appId + '\'' +
                ", userId='" + userId + '\'' +
                ", roomId='" + roomId + '\'' +
                ", headImg='" + headImg + '\'' +
                ", gameId=" + gameId +
                '}';
    }
}
