package com.telritix.quabevo.room.rook_pk.bean;

import java.io.Serializable;

/**
 * One row of the room PK lists: a free room that can be invited (queryFreeRooms, or a room found by
 * search) or a received invitation (queryInviteMsg, which carries inviteId). type 1 marks a room
 * with friends in it.
 */
public class RoomPkListBean implements Serializable {
    private String roomId;
    private String title;
    private String cover;
    private int onlineUserNum;
    private int state;
    private int type;
    private long inviteId;

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public int getOnlineUserNum() {
        return onlineUserNum;
    }

    public void setOnlineUserNum(int onlineUserNum) {
        this.onlineUserNum = onlineUserNum;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getType() {
        return type;
    }

    public long getInviteId() {
        return inviteId;
    }

    public void setInviteId(long inviteId) {
        this.inviteId = inviteId;
    }
}
