/*
 * Dialog button listener bound to one RoomPkWaitingPopup; every press calls
 * handleSecondDialogClick on that popup instance with the dialog and the pressed button index.
 */
package com.telritix.quabevo.room.rook_pk.ui;

import android.content.DialogInterface;

class SecondDialogListener implements android.content.DialogInterface.OnClickListener {

    /**
     * popup
     */
    private final RoomPkWaitingPopup popup;

    /**
     * @param popup popup
     */
    public SecondDialogListener(RoomPkWaitingPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        popup.handleSecondDialogClick(dialog, which);
    }
}
