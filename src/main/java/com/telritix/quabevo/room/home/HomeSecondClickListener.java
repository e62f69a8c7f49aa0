/*
 * Click listener that forwards each click, with the clicked view, to the static
 * BossSetDialog.handleSecondClick along with the dialog it was built with.
 */
package com.telritix.quabevo.room.home;

import android.view.View;

class HomeSecondClickListener implements View.OnClickListener {
    private final BossSetDialog owner;

    public HomeSecondClickListener(BossSetDialog homeActivity) {
        this.owner = homeActivity;
    }

    @Override
    public void onClick(View view) {
        BossSetDialog.handleSecondClick(this.owner, view);
    }
}
