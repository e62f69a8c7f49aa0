/*
 * SwipeRefreshLayout that stops intercepting a gesture once the finger has moved sideways more
 * than the system touch slop, leaving horizontal drags to its children. When inflated from XML it
 * also colours its spinner from a resource.
 */
package com.telritix.quabevo.room.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.telritix.quabevo.room.R;

public class CustomSwipeRefreshLayout extends SwipeRefreshLayout {
    private float downX;
    private int mTouchSlop;

    public CustomSwipeRefreshLayout(Context context) {
        super(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public CustomSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Only the XML constructor sets the spinner colour.
        setColorSchemeColors(context.getResources().getColor(R.color.color_25d4d0));
    }

    // horizontal drags beyond the touch slop are left to the child views
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()){
            case MotionEvent.ACTION_DOWN:
                downX = MotionEvent.obtain(ev).getX();
                break;

            case MotionEvent.ACTION_MOVE:
                // Only the X distance counts. With a slop of 8 px, a move 10 px sideways from the
                // down point returns false so the child keeps the event, while smaller sideways
                // moves fall through to the normal refresh check.
                if(Math.abs(ev.getX() - downX) > mTouchSlop){
                    return false;
                }
        }
        return super.onInterceptTouchEvent(ev);
    }
}
