package com.telritix.quabevo.message.pojo;

import java.io.Serializable;

/**
 * A room invitation round started (push 2317, and the answer of startRoomInvite).
 */
public class RoomInviteStart implements Serializable {
    public int state;
    public int rest;
    public int total;
    public int expireTime;
}
