/*
 * Public-field holder listing a game's players with message type, room id, agoraToken and game
 * record id; each PrivateUserBean carries ids, avatar, nickname and a role. Both role fields start
 * at -1, so an unset role reads as none rather than as a listener (0).
 */
package com.telritix.quabevo.message.pojo;

import java.io.Serializable;
import java.util.List;

public class LudoPlayerMsg implements Serializable {
    public int msgType;
    public String roomId;
    public String agoraToken;
    public List<PrivateUserBean> users;
    public int gameRecordId;//游戏记录Id
    public int userRoomRole = -1;//0听众 1表演者 -1没有

    public static class PrivateUserBean implements Serializable {
        public String userId;
        public String appId;
        public String headImg;
        public String nickname;
        public int userRoomRole = -1;
    }

    @Override
    public String toString() {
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
