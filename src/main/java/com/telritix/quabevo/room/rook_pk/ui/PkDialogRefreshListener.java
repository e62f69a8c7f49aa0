/*
 * Forwards each swipe-to-refresh to the static InvitationRoomPop.refreshList, passing the
 * controller given at construction.
 */
package com.telritix.quabevo.room.rook_pk.ui;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

class PkDialogRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    private final InvitationRoomPop controller;

    public PkDialogRefreshListener(InvitationRoomPop controller) {
        this.controller = controller;
    }

    @Override
    public void onRefresh() {
        InvitationRoomPop.refreshList(controller);
    }
}
