package io.rong.imkit.bean;

import com.telritix.quabevo.common.user.BaseAo;

/**
 * Request of pushInvitationFriends: asks the backend to push an invitation from sendUserId to
 * targetUId (reason 1: sent from a private chat, roomId 0 when no room is named).
 */
public class PushInviteAo extends BaseAo {
    private int reason;
    private int roomId;
    private String sendUserId;
    private String targetUId;

    public int getReason() {
        return reason;
    }

    public void setReason(int reason) {
        this.reason = reason;
    }

    public int getRoomId() {
        return roomId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public String getSendUserId() {
        return sendUserId;
    }

    public void setSendUserId(String sendUserId) {
        this.sendUserId = sendUserId;
    }

    public String getTargetUId() {
        return targetUId;
    }

    public void setTargetUId(String targetUId) {
        this.targetUId = targetUId;
    }
}
