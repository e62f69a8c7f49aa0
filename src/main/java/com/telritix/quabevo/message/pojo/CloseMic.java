/*
 * Serializable pair of a room id and a seat order number, read and written through getters and
 * setters.
 */
package com.telritix.quabevo.message.pojo;

import java.io.Serializable;

public class CloseMic implements Serializable {
    int orderNo;
    String roomId;


    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public int getOrderNo() {
        return orderNo;
    }

    /**
     * toString quotes roomId but prints orderNo bare, for example CloseMic{orderNo=3,
     * roomId='r1'}.
     */
    @Override
    public String toString() {
        return "CloseMic{" +
                "orderNo=" + orderNo +
                ", roomId='" + roomId + '\'' +
                '}';
    }

    public void setOrderNo(int orderNo) {
        this.orderNo = orderNo;
    }
}
