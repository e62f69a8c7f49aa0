/*
 * Click listener that forwards each click, with the clicked view, to the static
 * BossSetDialog.handleFirstClick along with the dialog it was built with.
 */
package com.telritix.quabevo.room.home;

import android.view.View;

class HomeFirstClickListener implements View.OnClickListener {
    private final BossSetDialog owner;

    public HomeFirstClickListener(BossSetDialog homeActivity) {
        this.owner = homeActivity;
    }

    @Override
    public void onClick(View view) {
        BossSetDialog.handleFirstClick(this.owner, view);
    }
}
