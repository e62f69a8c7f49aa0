/*
 * On dialog dismissal, passes the held BattleDialog and the DialogInterface that fired to the
 * static BattleDialog.notifyDismissListener.
 */
package com.telritix.quabevo.room.pk;

import android.content.DialogInterface;

class PkRoomDialogDismissListener implements DialogInterface.OnDismissListener {

    private final BattleDialog room;

    public PkRoomDialogDismissListener(BattleDialog room) {
        this.room = room;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        BattleDialog.notifyDismissListener(room, dialog);
    }

}
