/*
 * Callback interface for PK events: a dismissal, an incoming RoomPkInfoMsg update, and an
 * InvitePkBean invitation.
 */
package com.telritix.quabevo.room.rook_pk;

import com.telritix.quabevo.message.pojo.RoomPkInfoMsg;
import com.telritix.quabevo.room.rook_pk.bean.InvitePkBean;

public interface PkEventListener {
    void onPkDismissed();

    void onPkInfo(RoomPkInfoMsg roomPkInfoMsg);

    void onInvite(InvitePkBean invite);
}
