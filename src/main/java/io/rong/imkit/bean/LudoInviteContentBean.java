/*
 * Serializable game-invite payload holding the inviter, the invitee, the invite record, the
 * expiry, and room and game settings. Every field is private and read or written through its
 * paired getter and setter. subCategory is the only field whose default is not zero or null, and
 * toString covers most fields.
 */
package io.rong.imkit.bean;

import java.io.Serializable;

public class LudoInviteContentBean implements Serializable {

    private String beInviterAppId;
    private int beInviterUid;
    private String beInviterUserId;
    /**
     * expireTime is a long, unlike the int record ids; this class only stores it and never
     * compares it against a clock.
     */
    private long expireTime;
    private int gameRecord;
    private int inviteRecordId;
    private int streamType;
    /**
     * needPassword is kept as a raw int flag, with no boolean helper like the one
     * RoomBean.isNeedPwd provides.
     */
    private int needPassword;
    /**
     * voiceRoomId is a long while roomId is a String; the two identifiers are stored separately.
     */
    private long voiceRoomId;
    private int playerMode;
    private int gameMode;

    /**
     * gameCover and toast are declared below their accessors; their getters return null until they
     * are set, because neither field has an initializer.
     */
    public String getGameCover() {
        return gameCover;
    }

    public void setGameCover(String gameCover) {
        this.gameCover = gameCover;
    }

    private String gameCover;

    public String getToast() {
        return toast;
    }

    public void setToast(String toast) {
        this.toast = toast;
    }

    private String toast;

    public int getSubCategory() {
        // Returns -1 when subCategory has never been set.
        return subCategory;
    }

    public void setSubCategory(int subCategory) {
        this.subCategory = subCategory;
    }

    /**
     * Defaults to -1 instead of 0, so a payload that never sets it can be told apart from one that
     * sets 0 explicitly.
     */
    private int subCategory=-1;
    private String inviterAppId;
    private String inviterHeadImg;
    private String inviterNickName;
    private int inviterUid;
    private String inviterUserId;
    private int msgType;
    private String roomCover;
    private String roomId;
    private String roomName;

    public int getGameMode() {
        return gameMode;
    }

    public void setGameMode(int gameMode) {
        this.gameMode = gameMode;
    }

    public int getStreamType() {
        return streamType;
    }

    public void setStreamType(int streamType) {
        this.streamType = streamType;
    }

    public int getNeedPassword() {
        return needPassword;
    }

    public void setNeedPassword(int needPassword) {
        this.needPassword = needPassword;
    }

    public long getVoiceRoomId() {
        return voiceRoomId;
    }

    public void setVoiceRoomId(long voiceRoomId) {
        this.voiceRoomId = voiceRoomId;
    }

    /**
     * playerMode and gameMode are independent ints; nothing here checks how they combine.
     */
    public int getPlayerMode() {
        return playerMode;
    }

    public void setPlayerMode(int playerMode) {
        this.playerMode = playerMode;
    }

    public String getBeInviterAppId() {
        return beInviterAppId;
    }

    public void setBeInviterAppId(String beInviterAppId) {
        this.beInviterAppId = beInviterAppId;
    }

    /**
     * Uids are ints, kept apart from the String user ids that sit alongside them for both the
     * inviter and the invitee.
     */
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

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    /**
     * gameRecord is an int, while LudoGameBean and LudoMatchBean keep gameRecordId as a String.
     */
    public int getGameRecord() {
        return gameRecord;
    }

    public void setGameRecord(int gameRecord) {
        this.gameRecord = gameRecord;
    }

    /**
     * inviteRecordId is a primitive int here, whereas GameAo keeps its inviteRecordId as a boxed
     * Integer that can be null.
     */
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

    /**
     * msgType is only stored and returned; nothing in this class interprets it.
     */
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
     * Builds a one-line dump of twenty fields, with strings in single quotes and nulls printed as
     * null. gameCover, toast and subCategory do not appear, so they must be added here to be
     * logged.
     */
    @Override
    public String toString() {
        return "LudoInviteContentBean{" +
                "beInviterAppId='" + beInviterAppId + '\'' +
                ", beInviterUid=" + beInviterUid +
                ", beInviterUserId='" + beInviterUserId + '\'' +
                ", expireTime=" + expireTime +
                ", gameRecord=" + gameRecord +
                ", inviteRecordId=" + inviteRecordId +
                ", playerMode=" + playerMode +
                ", gameMode=" + gameMode +
                ", streamType=" + streamType +
                ", needPassword=" + needPassword +
                ", voiceRoomId=" + voiceRoomId +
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
