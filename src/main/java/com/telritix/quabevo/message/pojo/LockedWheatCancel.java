package com.telritix.quabevo.message.pojo;

import java.io.Serializable;

/**
 * A seat was unlocked (push 2106): the seat and its new status.
 */
public class LockedWheatCancel implements Serializable {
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
        return "LockedWheatCancel{roomId=" + roomId + ", orderNo=" + orderNo + ", status=" + status + "}";
    }
}
