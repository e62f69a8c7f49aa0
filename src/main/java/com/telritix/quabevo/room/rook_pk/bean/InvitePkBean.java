/*
 * Serializable PK invitation record, delivered by invitePk to PkEventListener.onInvite.
 */
package com.telritix.quabevo.room.rook_pk.bean;

import java.io.Serializable;

public class InvitePkBean implements Serializable {
    public long inviteId;
    public long expireTime;
    public String targetRoomId;
    public int pkMode;
    public long fireDuration;
}
