/*
 * Click handler that forwards every click, with its view, to the static
 * RoomPkInviteView.onAgreeClick for the held invite view.
 */
package com.telritix.quabevo.room.rook_pk;

import android.view.View;

class RoomPkInviteRefuseListener implements View.OnClickListener {
    private final RoomPkInviteView inviteView;

    public RoomPkInviteRefuseListener(RoomPkInviteView inviteView) {
        this.inviteView = inviteView;
    }

    @Override
    public void onClick(View view) {
        RoomPkInviteView.onAgreeClick(inviteView, view);
    }
}
