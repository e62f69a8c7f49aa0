package com.telritix.quabevo.common.details;

import android.view.View;

/**
 * Forwards every click, with its owner, to the static RoomDetailsLayout.onDetailsClick.
 */
class DetailsClickListener implements View.OnClickListener {
    private final RoomDetailsLayout owner;
    public DetailsClickListener(RoomDetailsLayout owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        RoomDetailsLayout.onDetailsClick(this.owner, v);
    }
}
