/*
 * Dialog button listener that binds a long id and a RoomPkWaitingPopup at construction, then
 * passes both to the static handleFourthDialogClick along with the dialog and the pressed button
 * index.
 */
package com.telritix.quabevo.room.rook_pk.ui;

import android.content.DialogInterface;

class FourthDialogListener implements android.content.DialogInterface.OnClickListener {

    /**
     * id
     */
    private final long id;
    /**
     * popup
     */
    private final RoomPkWaitingPopup popup;

    /**
     * @param id    id
     * @param popup popup
     */
    public FourthDialogListener(long id, RoomPkWaitingPopup popup) {
        this.id = id;
        this.popup = popup;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        RoomPkWaitingPopup.handleFourthDialogClick(id, popup, dialog, which);
    }
}
