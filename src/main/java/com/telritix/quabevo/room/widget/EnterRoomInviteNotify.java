package com.telritix.quabevo.room.widget;

import com.telritix.quabevo.message.pojo.EnterRoomInvite;

/**
 * The room-invite banner under the name the socket receiver uses: InviteJoinRoomNotify's banner,
 * shown on construction.
 */
public class EnterRoomInviteNotify extends InviteJoinRoomNotify {

    public EnterRoomInviteNotify(EnterRoomInvite invite) {
        super(invite);
    }
}
