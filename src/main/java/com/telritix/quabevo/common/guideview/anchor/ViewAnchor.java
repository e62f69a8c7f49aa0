/*
 * Reports a view's window-relative centre point and bounds, and returns null from both when there
 * is no view.
 */
package com.telritix.quabevo.common.guideview.anchor;

import android.app.Activity;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;

/**
 * Defines a normal view anchor.
 */
public class ViewAnchor implements AnchorInfo {

    private final View mView;

    public ViewAnchor(View view) {
        mView = view;
    }

    /**
     * findViewById may return null for an unknown id, and then both getters return null.
     */
    public ViewAnchor(int viewId, Activity activity){
        this.mView = activity.findViewById(viewId);
    }

    @Override
    public Point getCenterPoint() {
        if (mView == null) {
            return null;
        }
        int[] location = new int[2];
        mView.getLocationInWindow(location);
        // For example, a view at window position (100, 200) with size 50×30 has its centre at
        // (125, 215).
        int x = location[0] + mView.getWidth() / 2;
        int y = location[1] + mView.getHeight() / 2;
        return new Point(x, y);
    }

    @Override
    public Rect getBounds() {
        if (mView == null) {
            return null;
        }
        int[] location = new int[2];
        mView.getLocationInWindow(location);
        // Uses the measured size, while getCenterPoint uses the laid-out width and height.
        return new Rect(location[0], location[1], location[0] + mView.getMeasuredWidth(), location[1] + mView.getMeasuredHeight());
    }

    public View getView() {
        return this.mView;
    }
}
