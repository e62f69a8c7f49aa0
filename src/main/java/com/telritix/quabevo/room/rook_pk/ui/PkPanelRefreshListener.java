/*
 * Forwards each swipe-to-refresh to the static ChooseRoomPop.onRefresh, passing the panel given at
 * construction.
 */
package com.telritix.quabevo.room.rook_pk.ui;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

class PkPanelRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    private final ChooseRoomPop panel;

    public PkPanelRefreshListener(ChooseRoomPop panel) {
        this.panel = panel;
    }

    @Override
    public void onRefresh() {
        ChooseRoomPop.onRefresh(panel);
    }
}
