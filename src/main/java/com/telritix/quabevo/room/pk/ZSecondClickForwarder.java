/*
 * Click listener that passes the clicked view, along with its BattleDialogIndia, to
 * BattleDialogIndia.voteLeft.
 */
package com.telritix.quabevo.room.pk;

import android.view.View;

class ZSecondClickForwarder implements View.OnClickListener {

    private final BattleDialogIndia dialog;

    public ZSecondClickForwarder(BattleDialogIndia dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        BattleDialogIndia.voteLeft(this.dialog, v);
    }
}
