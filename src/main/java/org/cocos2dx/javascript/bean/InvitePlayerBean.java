/*
 * Serializable invitation record whose private fields are reached only through getters and
 * setters; each setter stores its value unchanged, with no validation.
 */
package org.cocos2dx.javascript.bean;

import java.io.Serializable;

public class InvitePlayerBean implements Serializable{
    /**
     * The int fields default to 0 and the strings to null until a setter or a deserializer assigns
     * them.
     */
    private int gameRecord;
    private int inviteRecordId;
    private String nickName;
    private String headImage;
    private int inviteType;
    private int category;
    private int playerMode;

    public int getPlayerMode() {
        return playerMode;
    }

    public void setPlayerMode(int playerMode) {
        this.playerMode = playerMode;
    }
    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public int getInviteType() {
        return inviteType;
    }

    public void setInviteType(int inviteType) {
        this.inviteType = inviteType;
    }
    /**
     * headImage and nickName are returned as stored, so callers receive null when neither a setter
     * nor a deserializer has assigned them.
     */
    public String getHeadImage() {
        return headImage;
    }

    public void setHeadImage(String headImage) {
        this.headImage = headImage;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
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
}
