/*
 * Click listener that passes the clicked view, along with its BattleDialogIndia, to
 * BattleDialogIndia.showOtherSupporters.
 */
package com.telritix.quabevo.room.pk;

import android.view.View;

class ZFifthClickForwarder implements View.OnClickListener {

    private final BattleDialogIndia dialog;

    public ZFifthClickForwarder(BattleDialogIndia dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        BattleDialogIndia.showOtherSupporters(this.dialog, v);
    }
}
