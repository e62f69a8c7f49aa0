/*
 * Stateless dialog listener that forwards every button press to the static
 * RoomPkWaitingPopup.handleThirdDialogClick; since it holds no fields, the shared INSTANCE can be
 * reused.
 */
package com.telritix.quabevo.room.rook_pk.ui;

import android.content.DialogInterface;

class ThirdDialogListener implements android.content.DialogInterface.OnClickListener {


    public static final ThirdDialogListener INSTANCE = new ThirdDialogListener();

    public ThirdDialogListener() {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        RoomPkWaitingPopup.handleThirdDialogClick(dialog, which);
    }
}
