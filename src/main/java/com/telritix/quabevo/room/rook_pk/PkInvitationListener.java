package com.telritix.quabevo.room.rook_pk;

import com.telritix.quabevo.message.pojo.RoomPkInfoMsg;

import kotlin.Metadata;

@Metadata(k = 1, mv = {1, 5, 1}, d1 = "\0\u0016\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\bf\u0018\u00002\u00020\u0001J\u0010\u0010\u0002\u001a\u00020\u00032\u0006\u0010\u0004\u001a\u00020\u0005H&\u00a8\u0006\u0006", d2 = {"Lcom/telritix/quabevo/room/rook_pk/PkInvitationListener;", "", "agreeInvitation", "", "roomPkInfoMsg", "Lcom/telritix/quabevo/message/pojo/RoomPkInfoMsg;", "room_release"}, xi = 48)
public interface PkInvitationListener {
    void agreeInvitation(RoomPkInfoMsg roomPkInfoMsg);
}
