/*
 * Forwards each view click to the static RoomPkWaitingPopup.handleFirstClick, along with the popup
 * instance captured at construction and the clicked view.
 */
package com.telritix.quabevo.room.rook_pk.ui;

import android.view.View;

class FirstClickListener implements View.OnClickListener {

    /**
     * popup
     */
    private final RoomPkWaitingPopup popup;

    /**
     * @param popup popup
     */
    public FirstClickListener(RoomPkWaitingPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        RoomPkWaitingPopup.handleFirstClick(popup, v);
    }
}
