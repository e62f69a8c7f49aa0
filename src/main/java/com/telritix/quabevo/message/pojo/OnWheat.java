package com.telritix.quabevo.message.pojo;

import java.io.Serializable;

/**
 * A user took a seat (push 2101): the seat, its status, and the user on it as JSON (content).
 */
public class OnWheat implements Serializable {
    String roomId;
    int orderNo;
    int status;
    public String content;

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
        return "OnWheat{roomId=" + roomId + ", orderNo=" + orderNo + ", status=" + status + "}";
    }
}
