/*
 * Serializable PK match record, handed to PkInvitePopup's onMatched callback.
 */
package com.telritix.quabevo.room.rook_pk.bean;

import java.io.Serializable;

public class RoomPkMatchBean implements Serializable {
    public long matchId;
    public long expireTime;
    public int pkMode;
    public long fireDuration;
}
