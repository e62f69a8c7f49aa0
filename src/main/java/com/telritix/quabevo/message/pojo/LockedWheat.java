package com.telritix.quabevo.message.pojo;

import java.io.Serializable;

/**
 * A seat was locked (push 2105): the seat and its new status.
 */
public class LockedWheat implements Serializable {
    String roomId;
    int orderNo;
    int status;

    public String getRoomId() {
        return roomId;
    }

    public int getOrderNo() {
        return orderNo;
    }

    public int getStatus() {
        return status;
    }

    @Override
    public String toString() {
        return "LockedWheat{roomId=" + roomId + ", orderNo=" + orderNo + ", status=" + status + "}";
    }
}
