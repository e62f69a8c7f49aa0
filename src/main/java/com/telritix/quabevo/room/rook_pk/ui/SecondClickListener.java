/*
 * Forwards each view click to the static RoomPkWaitingPopup.handleSecondClick, together with the
 * popup instance supplied when this listener was created.
 */
package com.telritix.quabevo.room.rook_pk.ui;

import android.view.View;

class SecondClickListener implements View.OnClickListener {

    /**
     * popup
     */
    private final RoomPkWaitingPopup popup;

    /**
     * @param popup popup
     */
    public SecondClickListener(RoomPkWaitingPopup popup) {
        this.popup = popup;
    }


    @Override
    public void onClick(View v) {
        RoomPkWaitingPopup.handleSecondClick(popup, v);
    }
}
