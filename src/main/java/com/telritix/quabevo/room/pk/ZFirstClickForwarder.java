/*
 * Click listener that passes the clicked view, along with its BattleDialogIndia, to
 * BattleDialogIndia.closeDialog.
 */
package com.telritix.quabevo.room.pk;

import android.view.View;

class ZFirstClickForwarder implements View.OnClickListener {

    private final BattleDialogIndia dialog;

    public ZFirstClickForwarder(BattleDialogIndia dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        BattleDialogIndia.closeDialog(this.dialog, v);
    }
}
