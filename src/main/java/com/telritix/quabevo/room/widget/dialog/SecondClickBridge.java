/*
 * Click listener that passes the stored RoomGuideDialog and the clicked view to the static
 * RoomGuideDialog.onRejectClick.
 */
package com.telritix.quabevo.room.widget.dialog;

import android.view.View;

class SecondClickBridge implements View.OnClickListener {
    private final RoomGuideDialog outer;

    public SecondClickBridge(RoomGuideDialog outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(View view) {
        RoomGuideDialog.onRejectClick(outer, view);
    }
}
