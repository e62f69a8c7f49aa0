/*
 * Forwards each click to the static ChooseRoomPop.onSearchClick, passing the panel given at
 * construction and the clicked view.
 */
package com.telritix.quabevo.room.rook_pk.ui;

import android.view.View;

class PkPanelClickListener implements View.OnClickListener {
    private final ChooseRoomPop panel;

    public PkPanelClickListener(ChooseRoomPop panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View view) {
        ChooseRoomPop.onSearchClick(panel, view);
    }
}
