/*
 * Click listener for the float's close button that passes each click on to
 * FloatManager.onCloseClick.
 */
package com.telritix.quabevo.room.room.floatroom;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    private final FloatManager manager;

    public CloseClickListener(FloatManager manager) {
        this.manager = manager;
    }

    @Override
    public void onClick(View v) {
        manager.onCloseClick(v);
    }
}
