/*
 * Touch listener that hands each event to VipActivity.consumeTouchEvent, which returns true, so
 * the view it is attached to swallows every touch.
 */
package com.telritix.quabevo.room.vip;

import android.view.MotionEvent;
import android.view.View;

class ConsumeTouchListener implements View.OnTouchListener {

    public static final ConsumeTouchListener consumeTouchInstance = new ConsumeTouchListener();

    public ConsumeTouchListener() {
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return VipActivity.consumeTouchEvent(v, event);
    }
}
