/*
 * Serializable invite payload: ids, name and head image of the inviter, ids of the invited user,
 * an expiry value, game data such as mode, record, cover and player mode, and room data such as
 * id, name, cover, stream type and voice room id. Every field is private and reached through
 * exactly one getter and one setter that read or write it directly with no checks, so the object
 * holds whatever values are written to it.
 */
package app.renvafen.bean;

import java.io.Serializable;

public class LudoInviteContentBean implements Serializable {
    private String beInviterAppId;
    private int beInviterUid;
    private String beInviterUserId;
    /**
     * Kept as a raw long; nothing here compares it to the current time, so any expiry test is left
     * to the caller.
     */
    private long expireTime;
    private String gameCover;
    private int gameMode;
    /**
     * An int, while LudoGameBean and LudoMatchBean carry gameRecordId as a String, so moving the
     * value between them needs a conversion.
     */
    private int gameRecord;
    /**
     * A plain int, so an unset value reads 0; GameAo holds the same name as a nullable Integer.
     */
    private int inviteRecordId;
    private String inviterAppId;
    private String inviterHeadImg;
    private String inviterNickName;
    private int inviterUid;
    private String inviterUserId;
    private int msgType;

    private String toast;
    /**
     * Int flag with no meaning enforced here; RoomBean.isNeedPwd treats only exactly 1 as needing
     * a password.
     */
    private int needPassword;
    private String roomCover;
    private String roomId;
    private String roomName;

    /**
     * Starts at -1 instead of 0, so a value that was never assigned reads as -1 and can be told
     * apart from 0.
     */
    private int subCategory = -1;
    private int streamType;
    private int playerMode;
    /**
     * A long, unlike roomId which is a String, so the two room identifiers can't be swapped
     * without converting.
     */
    private long voiceRoomId;


    /**
     * Getters hand back the stored field as is; int and long fields read 0 and String fields null
     * until set, except subCategory.
     */
    public String getBeInviterAppId() {
        return beInviterAppId;
    }

    public int getBeInviterUid() {
        return beInviterUid;
    }

    public String getBeInviterUserId() {
        return beInviterUserId;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public String getGameCover() {
        return gameCover;
    }

    public int getGameMode() {
        return gameMode;
    }

    public int getGameRecord() {
        return gameRecord;
    }

    public int getInviteRecordId() {
        return inviteRecordId;
    }

    public String getInviterAppId() {
        return inviterAppId;
    }

    public String getInviterHeadImg() {
        return inviterHeadImg;
    }

    public String getInviterNickName() {
        return inviterNickName;
    }

    public int getInviterUid() {
        return inviterUid;
    }

    public String getInviterUserId() {
        return inviterUserId;
    }

    public int getMsgType() {
        return msgType;
    }

    public int getNeedPassword() {
        return needPassword;
    }

    public int getPlayerMode() {
        return playerMode;
    }

    public String getRoomCover() {
        return roomCover;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getRoomName() {
        return roomName;
    }

    public int getStreamType() {
        return streamType;
    }

    public int getSubCategory() {
        return subCategory;
    }

    public String getToast() {
        return toast;
    }

    public long getVoiceRoomId() {
        return voiceRoomId;
    }

    public void setBeInviterAppId(String beInviterAppId) {
        this.beInviterAppId = beInviterAppId;
    }

    public void setBeInviterUid(int beInviterUid) {
        this.beInviterUid = beInviterUid;
    }

    public void setBeInviterUserId(String beInviterUserId) {
        this.beInviterUserId = beInviterUserId;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public void setGameCover(String gameCover) {
        this.gameCover = gameCover;
    }

    public void setGameMode(int gameMode) {
        this.gameMode = gameMode;
    }

    public void setGameRecord(int gameRecord) {
        this.gameRecord = gameRecord;
    }

    public void setInviteRecordId(int inviteRecordId) {
        this.inviteRecordId = inviteRecordId;
    }

    public void setInviterAppId(String inviterAppId) {
        this.inviterAppId = inviterAppId;
    }

    public void setInviterHeadImg(String inviterHeadImg) {
        this.inviterHeadImg = inviterHeadImg;
    }

    public void setInviterNickName(String inviterNickName) {
        this.inviterNickName = inviterNickName;
    }

    public void setInviterUid(int inviterUid) {
        this.inviterUid = inviterUid;
    }

    public void setInviterUserId(String inviterUserId) {
        this.inviterUserId = inviterUserId;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public void setNeedPassword(int needPassword) {
        this.needPassword = needPassword;
    }

    public void setPlayerMode(int playerMode) {
        this.playerMode = playerMode;
    }

    public void setRoomCover(String roomCover) {
        this.roomCover = roomCover;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public void setStreamType(int streamType) {
        this.streamType = streamType;
    }

    public void setSubCategory(int subCategory) {
        this.subCategory = subCategory;
    }

    public void setToast(String toast) {
        this.toast = toast;
    }

    public void setVoiceRoomId(long voiceRoomId) {
        this.voiceRoomId = voiceRoomId;
    }

    /**
     * Concatenates twenty fields with strings single-quoted and nulls printed as the word null;
     * gameCover, toast and subCategory are left out, so they never appear in this output, and a
     * field added later shows only if appended here.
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
