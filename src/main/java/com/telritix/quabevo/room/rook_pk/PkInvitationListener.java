/*
 * Single-method callback that receives a RoomPkInfoMsg through agreeInvitation.
 */
package com.telritix.quabevo.room.rook_pk;

import com.telritix.quabevo.message.pojo.RoomPkInfoMsg;

public interface PkInvitationListener {
    void agreeInvitation(RoomPkInfoMsg roomPkInfoMsg);
}
