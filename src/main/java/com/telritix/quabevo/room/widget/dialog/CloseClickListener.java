/*
 * Click listener that forwards each click to FreeCallDialog.onCloseClicked, which dismisses that
 * dialog.
 */
package com.telritix.quabevo.room.widget.dialog;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    private final FreeCallDialog dialog;

    public CloseClickListener(FreeCallDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.onCloseClicked(view);
    }
}
