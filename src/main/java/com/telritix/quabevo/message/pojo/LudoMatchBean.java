/*
 * Carries a game match result: game room id, ip, message id, agoraToken, room id, a micOpe code, a
 * game mode and the joined players. getTargetUserId picks the opponent by comparing each player
 * with UserSession's current user id, so its answer depends on the session holding that id first.
 * JoinPlayerBean is the static nested type for each player.
 */
package com.telritix.quabevo.message.pojo;

import android.text.TextUtils;

import com.telritix.quabevo.common.user.UserSession;

import java.io.Serializable;
import java.util.List;

public class LudoMatchBean implements Serializable {
    private String gameRoomId;//游戏房间Id
    private String ip;
    private long msgId;
    private String agoraToken;
    private String roomId;
    /**
     * Neither micOpe nor gameMode appears in toString.
     */
    private int micOpe;               //0没有 1视频等待小窗

    public int getMicOpe() {
        return micOpe;
    }

    public void setMicOpe(int micOpe) {
        this.micOpe = micOpe;
    }

    /**
     * Scans users in order and returns the first userId that differs from the current user's; with
     * players [self, B, C] it returns B. A null or empty list, or one that holds only the current
     * user, yields a single space, so TextUtils.isEmpty on the result is false.
     */
    public String getTargetUserId() {
        if(users!=null) {
            for (JoinPlayerBean bean : users) {
                // TextUtils.equals treats two nulls as equal, so a player whose userId is null is
                // returned, as null, only when the session id is non-null.
                if (!TextUtils.equals(bean.userId, UserSession.getUserId())) {
                    return bean.userId;
                }
            }
        }
        return " ";
    }

    private int gameMode;

    public int getGameMode() {
        return gameMode;
    }

    public void setGameMode(int gameMode) {
        this.gameMode = gameMode;
    }

    public List<JoinPlayerBean> getUsers() {
        return users;
    }

    public void setUsers(List<JoinPlayerBean> users) {
        this.users = users;
    }

    /**
     * The getter and setter pass the list reference through, so edits made by callers change what
     * getTargetUserId scans.
     */
    private List<JoinPlayerBean> users;

    public String getGameRoomId() {
        return gameRoomId;
    }

    public void setGameRoomId(String gameRoomId) {
        this.gameRoomId = gameRoomId;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public long getMsgId() {
        return msgId;
    }

    public void setMsgId(long msgId) {
        this.msgId = msgId;
    }

    public String getAgoraToken() {
        return agoraToken;
    }

    public void setAgoraToken(String agoraToken) {
        this.agoraToken = agoraToken;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    @Override
    public String toString() {
        return "LudoMatchBean{" +
                "gameRoomId='" + gameRoomId + '\'' +
                ", ip='" + ip + '\'' +
                ", msgId=" + msgId +
                ", agoraToken='" + agoraToken + '\'' +
                ", roomId='" + roomId + '\'' +
                ", users=" + users +
                '}';
    }

    public static class JoinPlayerBean implements Serializable {
        public String userId;
        public String appId;
        public String headImg;
        public String nickname;

        @Override
        public String toString() {
            return "JoinPlayerBean{" +
                    "userId='" + userId + '\'' +
                    ", appId='" + appId + '\'' +
                    ", headImg='" + headImg + '\'' +
                    ", nickname='" + nickname + '\'' +
                    '}';
        }
    }
}
