package com.telritix.quabevo.message.pojo;

import java.io.Serializable;

/**
 * A user left a seat (push 2102): the seat and its new status.
 */
public class LeftWheat implements Serializable {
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
        return "LeftWheat{roomId=" + roomId + ", orderNo=" + orderNo + ", status=" + status + "}";
    }
}
