/*
 * Carries a ludo room's player update: room and voice room ids, a token, a game record id, a game
 * mode, creation info and a list of players with their room roles. All fields are public and set
 * directly.
 */
package com.telritix.quabevo.message.pojo;

import java.io.Serializable;
import java.util.List;

public class RoomLudoPlayerMsg implements Serializable {
    public int msgType;
    public String roomId;
    public String voiceRoomId;
    public String agoraToken;
    public int gameRecordId;
    /**
     * Defaults to -1 rather than 0, so an unset role reads -1 and is not confused with role 0.
     * PrivateUserBean uses the same default.
     */
    public int userRoomRole = -1;
    public List<PrivateUserBean> users;
    /**
     * 游戏模式
     */
    public int gameMode;

    public boolean create;
    public String createUserName;

    public static class PrivateUserBean implements Serializable {
        public String nickname;
        public String headImg;
        public int userRoomRole = -1;
        public String userId;
        public String appId;
    }

    @Override
    public String toString() {
        // The text starts with LudoPlayerMsg and leaves out voiceRoomId, gameMode, create and
        // createUserName.
        return "LudoPlayerMsg{" +
                "msgType=" + msgType +
                ", roomId='" + roomId + '\'' +
                ", agoraToken='" + agoraToken + '\'' +
                ", gameRecordId=" + gameRecordId +
                ", userRoomRole=" + userRoomRole +
                ", users=" + users +
                '}';
    }
}
