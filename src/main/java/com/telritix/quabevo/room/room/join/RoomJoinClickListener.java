/*
 * Click listener that forwards every click, with the clicked view, to the RoomJoinDialog's
 * onViewClick handler.
 */
package com.telritix.quabevo.room.room.join;

import android.view.View;

class RoomJoinClickListener implements View.OnClickListener {

    private final RoomJoinDialog dialog;

    public RoomJoinClickListener(RoomJoinDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.onViewClick(v);
    }
}
