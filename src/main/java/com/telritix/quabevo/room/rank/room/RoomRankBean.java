/*
 * Plain serializable holder for one ranked room with getters and setters. RoomRankFragment reads
 * cover, title, goldTotal, sort, roomId, streamType and userNumOfRoom to fill podium slots, list
 * rows and the bottom bar. The other fields are stored and exposed through accessors only.
 */
package com.telritix.quabevo.room.rank.room;

import java.io.Serializable;

/**
 * 单条实体
 */
public class RoomRankBean implements Serializable {

    /**
     * Shown as the amount text in podium slots, list rows and the bottom bar, passed through
     * String.valueOf.
     */
    private int goldTotal;
    private String appId;
    /**
     * Image source string handed to ImageLoadUtils.loadRoundedImage for the round head picture.
     */
    private String cover;
    private int expToNextGrade;
    private int grade;
    private int needPassword;

    private int productId;
    /**
     * Passed with streamType to RoomManager.joinRoomById whenever this entry is tapped, from the
     * podium, a list row or the bottom bar.
     */
    private String roomId;
    private int roomMode;
    private int shareCount;
    /**
     * Rank number for display: list rows print it as is, while the bottom bar prints "-" when it
     * is 0.
     */
    private int sort;
    private int status;
    private int streamType;
    private String tag;
    /**
     * Shown as the entry's name; a null title appears as the text "null" because callers pass it
     * through String.valueOf.
     */
    private String title;
    /**
     * Held as an untyped Object, so its getter and setter accept and return any value without
     * conversion.
     */
    private Object uid;
    private String userId;

    private int deltaFansCount;
    private int likeCount;

    private int exp;

    /**
     * Public with no accessor, unlike the other fields, so the fragment reads it directly; a value
     * above zero turns on the living gif for this entry.
     */
    public int userNumOfRoom;

    private int roomMembers;

    private String announcement;

    public int getGoldTotal() {
        return goldTotal;
    }

    public void setGoldTotal(int goldTotal) {
        this.goldTotal = goldTotal;
    }

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public int getDeltaFansCount() {
        return deltaFansCount;
    }

    public void setDeltaFansCount(int deltaFansCount) {
        this.deltaFansCount = deltaFansCount;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }


    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public int getShareCount() {
        return shareCount;
    }

    public void setShareCount(int shareCount) {
        this.shareCount = shareCount;
    }

    public Object getUid() {
        return uid;
    }

    public void setUid(Object uid) {
        this.uid = uid;
    }

    public int getStreamType() {
        return streamType;
    }

    public void setStreamType(int streamType) {
        this.streamType = streamType;
    }

    public int getRoomMode() {
        return roomMode;
    }

    public void setRoomMode(int roomMode) {
        this.roomMode = roomMode;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public int getGrade() {
        return grade;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public int getNeedPassword() {
        return needPassword;
    }

    public void setNeedPassword(int needPassword) {
        this.needPassword = needPassword;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getExp() {
        return exp;
    }

    public void setExp(int exp) {
        this.exp = exp;
    }

    public int getRoomMembers() {
        return roomMembers;
    }

    public void setRoomMembers(int roomMembers) {
        this.roomMembers = roomMembers;
    }

    public int getExpToNextGrade() {
        return expToNextGrade;
    }

    public void setExpToNextGrade(int expToNextGrade) {
        this.expToNextGrade = expToNextGrade;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getAnnouncement() {
        return announcement;
    }

    public void setAnnouncement(String announcement) {
        this.announcement = announcement;
    }
}
