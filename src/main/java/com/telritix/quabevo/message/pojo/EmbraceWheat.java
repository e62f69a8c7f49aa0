/*
 * Serializable seat message for a room: a token, the room id, the seat order number, an on-seat
 * flag and the target userId, plus public sender and profile fields. The private fields go through
 * accessors, while seatType, the sender fields and the profile fields are public and are read and
 * written directly.
 */
package com.telritix.quabevo.message.pojo;

import java.io.Serializable;

public class EmbraceWheat implements Serializable {
    String token;
    String roomId;
    int orderNo;
    boolean onSeatFlag;
    String userId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public boolean isOnSeatFlag() {
        return onSeatFlag;
    }

    public void setOnSeatFlag(boolean onSeatFlag) {
        this.onSeatFlag = onSeatFlag;
    }

    /**
     * Covers only token, roomId, orderNo and onSeatFlag; userId, seatType and the sender and
     * profile fields are left out.
     */
    @Override
    public String toString() {
        return "EmbraceWheat{" +
                "token='" + token + '\'' +
                ", roomId='" + roomId + '\'' +
                ", orderNo=" + orderNo +
                ", onSeatFlag=" + onSeatFlag +
                '}';
    }

    /**
     * 座位类型 1 普通嘉宾 2:课位
     */
    public int seatType;



    /**
     * 用户ID
     */
    public String senderUserId;

    /**
     * senderAppId, avatarUrl, gender, username, level, countryCode and age have no accessors, so
     * callers use the fields directly.
     */
    public String senderAppId;


    public String avatarUrl;
    public int gender;
    public String username;

    public String getToken() {
        return token;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public int getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(int orderNo) {
        this.orderNo = orderNo;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int level;
    public String countryCode;
    public int age;


}
