package com.telritix.quabevo.message.pojo;

import java.io.Serializable;

/**
 * A seat's mic was unmuted (push 2108): the room and the seat.
 */
public class BanCanceled implements Serializable {
    String roomId;
    int orderNo;

    public String getRoomId() {
        return roomId;
    }

    public int getOrderNo() {
        return orderNo;
    }

    @Override
    public String toString() {
        return "BanCanceled{roomId=" + roomId + ", orderNo=" + orderNo + "}";
    }
}
