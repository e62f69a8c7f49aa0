/*
 * Click listener that passes the clicked view, along with its BattleDialogIndia, to
 * BattleDialogIndia.showSelfSupporters.
 */
package com.telritix.quabevo.room.pk;

import android.view.View;

class ZFourthClickForwarder implements View.OnClickListener {

    private final BattleDialogIndia dialog;

    public ZFourthClickForwarder(BattleDialogIndia dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        BattleDialogIndia.showSelfSupporters(this.dialog, v);
    }
}
