/*
 * Click listener that passes the clicked view, along with its BattleDialogIndia, to
 * BattleDialogIndia.voteRight.
 */
package com.telritix.quabevo.room.pk;

import android.view.View;

class ZThirdClickForwarder implements View.OnClickListener {

    private final BattleDialogIndia dialog;

    public ZThirdClickForwarder(BattleDialogIndia dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        BattleDialogIndia.voteRight(this.dialog, v);
    }
}
