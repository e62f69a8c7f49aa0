/*
 * Dismiss listener that hands each dismissal and its DialogInterface to
 * RoomGuideDialog.cancelCountdown on the dialog given at construction.
 */
package com.telritix.quabevo.room.widget.dialog;

import android.content.DialogInterface;

class DismissBridge implements DialogInterface.OnDismissListener {
    private final RoomGuideDialog outer;

    public DismissBridge(RoomGuideDialog outer) {
        this.outer = outer;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        outer.cancelCountdown(dialogInterface);
    }
}
