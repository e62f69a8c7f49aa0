/*
 * Touch listener on the avatar that passes every event to its FloatView, so a touch starting on
 * the avatar still drags or taps the float.
 */
package com.telritix.quabevo.room.room.floatroom;

import android.view.MotionEvent;
import android.view.View;

class FloatViewTouchListener implements View.OnTouchListener {
    private final FloatView floatView;

    public FloatViewTouchListener(FloatView view) {
        floatView = view;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return floatView.dispatchAvatarTouch(v, event);
    }
}
