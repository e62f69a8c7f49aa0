package com.telritix.quabevo.room.rook_pk;

import com.telritix.quabevo.room.rook_pk.bean.InvitePkBean;
import com.telritix.quabevo.room.rook_pk.bean.RoomPkMatchBean;

/**
 * Result of the room chooser (ChooseRoomPop): an invite was sent to a room, a match was found, or
 * the chooser closed because a PK started at once.
 */
public interface PkChooseListener {
    void onMatchChosen(RoomPkMatchBean bean);

    void onInviteChosen(InvitePkBean bean);

    void onCancel();
}
