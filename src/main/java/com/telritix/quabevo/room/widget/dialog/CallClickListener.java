/*
 * Click listener that forwards each click and its view to FreeCallDialog.onCallClicked.
 */
package com.telritix.quabevo.room.widget.dialog;

import android.view.View;

class CallClickListener implements View.OnClickListener {
    private final FreeCallDialog dialog;

    public CallClickListener(FreeCallDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.onCallClicked(view);
    }
}
