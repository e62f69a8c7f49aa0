/*
 * Dismiss listener that passes the dismissed dialog interface, along with its BattleDialogIndia,
 * to BattleDialogIndia.notifyDismiss.
 */
package com.telritix.quabevo.room.pk;

import android.content.DialogInterface;

class ZDismissForwarder implements DialogInterface.OnDismissListener {

    private final BattleDialogIndia dialog;

    public ZDismissForwarder(BattleDialogIndia dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        BattleDialogIndia.notifyDismiss(this.dialog, dialogInterface);
    }
}
