/*
 * Describes one game invitation between two users. It holds each side's app id, numeric uid and
 * string user id, the inviter's head image and nickname, the invite and game record ids, an
 * expiry, a message type and the room's id, name and cover. All fifteen fields are private and
 * reached through plain getters and setters, which store values as given with no range or null
 * checks. toString prints every field in declaration order.
 */
package com.telritix.quabevo.message.pojo;

import java.io.Serializable;

public class LudoInviteMsg implements Serializable {
    private String beInviterAppId;//被邀请人的AppId
    /**
     * An int, so an unset uid reads as 0, while the string user id beside it stays null instead;
     * the two can therefore disagree about whether a value was supplied.
     */
    private int beInviterUid;//被邀请人的内部UID
    private String beInviterUserId;//被邀请人的UID

    /**
     * A long holding whatever the sender supplied; nothing in this class compares it with the
     * clock, and no unit is stated here.
     */
    private long expireTime;//过期时间
    /**
     * Like the other int ids, this reads 0 when none was supplied.
     */
    private int gameRecord;//游戏记录ID，可以去查询游戏状态
    private int inviteRecordId;//邀请记录ID
    private String inviterAppId;//邀请人的AppId
    /**
     * Only the inviter side carries a head image and nickname; the invited user is identified by
     * ids alone.
     */
    private String inviterHeadImg;//邀请人的头像
    private String inviterNickName;//邀请人的昵称
    private int inviterUid;//邀请人的数字UID
    private String inviterUserId;//邀请人的UID
    /**
     * No meaning is attached to msgType in this class; it is stored and printed as received.
     */
    private int msgType;
    private String roomCover;//房间的封面
    private String roomId;//房间的ID
    private String roomName;//房间的名称

    public String getBeInviterAppId() {
        return beInviterAppId;
    }

    public void setBeInviterAppId(String beInviterAppId) {
        this.beInviterAppId = beInviterAppId;
    }

    public int getBeInviterUid() {
        return beInviterUid;
    }

    public void setBeInviterUid(int beInviterUid) {
        this.beInviterUid = beInviterUid;
    }

    public String getBeInviterUserId() {
        return beInviterUserId;
    }

    public void setBeInviterUserId(String beInviterUserId) {
        this.beInviterUserId = beInviterUserId;
    }

    public long getExpireTime() {
        return expireTime;
    }

    /**
     * Accepts any long, including zero, negative or past values.
     */
    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public int getGameRecord() {
        return gameRecord;
    }

    public void setGameRecord(int gameRecord) {
        this.gameRecord = gameRecord;
    }

    public int getInviteRecordId() {
        return inviteRecordId;
    }

    public void setInviteRecordId(int inviteRecordId) {
        this.inviteRecordId = inviteRecordId;
    }

    public String getInviterAppId() {
        return inviterAppId;
    }

    public void setInviterAppId(String inviterAppId) {
        this.inviterAppId = inviterAppId;
    }

    public String getInviterHeadImg() {
        return inviterHeadImg;
    }

    public void setInviterHeadImg(String inviterHeadImg) {
        this.inviterHeadImg = inviterHeadImg;
    }

    public String getInviterNickName() {
        return inviterNickName;
    }

    public void setInviterNickName(String inviterNickName) {
        this.inviterNickName = inviterNickName;
    }

    public int getInviterUid() {
        return inviterUid;
    }

    public void setInviterUid(int inviterUid) {
        this.inviterUid = inviterUid;
    }

    public String getInviterUserId() {
        return inviterUserId;
    }

    public void setInviterUserId(String inviterUserId) {
        this.inviterUserId = inviterUserId;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public String getRoomCover() {
        return roomCover;
    }

    public void setRoomCover(String roomCover) {
        this.roomCover = roomCover;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    /**
     * Unset strings print as the word null inside quotes, for example roomName='null', so an
     * absent value looks like a literal in the output.
     */
    @Override
    public String toString() {
        return "LudoInviteMsg{" +
                "beInviterAppId='" + beInviterAppId + '\'' +
                ", beInviterUid=" + beInviterUid +
                ", beInviterUserId='" + beInviterUserId + '\'' +
                ", expireTime=" + expireTime +
                ", gameRecord=" + gameRecord +
                ", inviteRecordId=" + inviteRecordId +
                ", inviterAppId='" + inviterAppId + '\'' +
                ", inviterHeadImg='" + inviterHeadImg + '\'' +
                ", inviterNickName='" + inviterNickName + '\'' +
                ", inviterUid=" + inviterUid +
                ", inviterUserId='" + inviterUserId + '\'' +
                ", msgType=" + msgType +
                ", roomCover='" + roomCover + '\'' +
                ", roomId='" + roomId + '\'' +
                ", roomName='" + roomName + '\'' +
                '}';
    }
}
