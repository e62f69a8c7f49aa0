/*
 * Click listener that forwards each click and its view to RoomGuideDialog.onCloseClick on the
 * dialog given at construction.
 */
package com.telritix.quabevo.room.widget.dialog;

import android.view.View;

class FirstClickBridge implements View.OnClickListener {
    private final RoomGuideDialog outer;

    public FirstClickBridge(RoomGuideDialog outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(View view) {
        outer.onCloseClick(view);
    }
}
