/*
 * Click handler that forwards every click, with its view, to the static
 * RoomPkInviteView.onCloseClick for the held invite view.
 */
package com.telritix.quabevo.room.rook_pk;

import android.view.View;

class RoomPkInviteAcceptListener implements View.OnClickListener {
    private final RoomPkInviteView inviteView;

    public RoomPkInviteAcceptListener(RoomPkInviteView inviteView) {
        this.inviteView = inviteView;
    }

    @Override
    public void onClick(View view) {
        RoomPkInviteView.onCloseClick(inviteView, view);
    }
}
