/*
 * Tap listener that FloatRootView calls when the float is tapped; it passes the view on to
 * FloatManager.onFloatClick, which rejoins the room or sends a broadcast.
 */
package com.telritix.quabevo.room.room.floatroom;

import com.telritix.quabevo.room.room.floatroom.contract.FloatRootAttachListener;

class FloatClickAdapter implements FloatRootAttachListener {
    private final FloatManager manager;

    public FloatClickAdapter(FloatManager manager) {
        this.manager = manager;
    }

    @Override
    public void onFloatRootAttached(FloatRootView view) {
        manager.onFloatClick(view);
    }
}
