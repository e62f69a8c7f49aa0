/*
 * Click listener that passes the stored RoomGuideDialog and the clicked view to the static
 * RoomGuideDialog.onChatNowClick.
 */
package com.telritix.quabevo.room.widget.dialog;

import android.view.View;

class ThirdClickBridge implements View.OnClickListener {
    private final RoomGuideDialog outer;

    public ThirdClickBridge(RoomGuideDialog outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(View view) {
        RoomGuideDialog.onChatNowClick(outer, view);
    }
}
