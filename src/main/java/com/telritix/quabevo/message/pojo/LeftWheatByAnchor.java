package com.telritix.quabevo.message.pojo;

import java.io.Serializable;

/**
 * The owner moved a user off a seat (push 2104): the seat, its new status and that user.
 */
public class LeftWheatByAnchor implements Serializable {
    String roomId;
    int orderNo;
    int status;
    String userId;

    public String getRoomId() {
        return roomId;
    }

    public int getOrderNo() {
        return orderNo;
    }

    public int getStatus() {
        return status;
    }

    public String getUserId() {
        return userId;
    }

    @Override
    public String toString() {
        return "LeftWheatByAnchor{roomId=" + roomId + ", orderNo=" + orderNo + ", status=" + status + "}";
    }
}
