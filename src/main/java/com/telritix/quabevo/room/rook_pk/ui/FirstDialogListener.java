/*
 * Stateless dialog button listener that hands every press straight to the static
 * RoomPkWaitingPopup.handleFirstDialogClick; since it holds no fields, the shared INSTANCE can be
 * reused.
 */
package com.telritix.quabevo.room.rook_pk.ui;

import android.content.DialogInterface;

class FirstDialogListener implements android.content.DialogInterface.OnClickListener {
    public FirstDialogListener() {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        RoomPkWaitingPopup.handleFirstDialogClick(dialog, which);
    }

    public static final FirstDialogListener INSTANCE = new FirstDialogListener();
}
