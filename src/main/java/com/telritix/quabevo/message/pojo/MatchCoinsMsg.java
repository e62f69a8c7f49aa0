/*
 * Carries an invitation notice as a plain serializable bean. It holds the inviter's user id, app
 * id, nickname, avatar, sex and uid, plus the invite record and game record ids, an expiry time,
 * the invitee's sex, two type codes and a room cover and name. Every accessor reads or writes one
 * field directly with no checks, so unset strings stay null and unset numbers stay zero.
 */
package com.telritix.quabevo.message.pojo;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java serialization computes one from the class shape, and
 * adding, removing or retyping a field changes it.
 */
public class MatchCoinsMsg implements Serializable {

    /**
     * msgShowType and msgType are two separate codes, and setting one leaves the other untouched.
     */
    private int msgShowType;

    private int inviteRecordId;

    private String inviterUserId;

    private String inviterAppId;

    private String inviterNickName;

    private String inviterHeadImg;

    private int inviterSex;

    private int inviterUid;

    private int gameRecord;

    /**
     * expireTime is a long, unlike the int ids; nothing here fixes its unit or clock, so sender
     * and reader must agree on it.
     */
    private long expireTime;

    /**
     * beInviterSex describes the other side of the invite from the inviter fields above, and
     * nothing links the two.
     */
    private int beInviterSex;

    private int msgType;

    /**
     * Room cover and name sit beside the invite data and stay null unless set.
     */
    private String roomCover;
    private String roomName;

    public int getMsgShowType() {
        return msgShowType;
    }

    public void setMsgShowType(int msgShowType) {
        this.msgShowType = msgShowType;
    }

    public int getBeInviterSex() {
        return beInviterSex;
    }

    public void setBeInviterSex(int beInviterSex) {
        this.beInviterSex = beInviterSex;
    }

    public long getExpireTime() {
        return expireTime;
    }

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

    public int getInviterSex() {
        return inviterSex;
    }

    public void setInviterSex(int inviterSex) {
        this.inviterSex = inviterSex;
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

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }
}
