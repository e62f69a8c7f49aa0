/*
 * Turns a view's position into a RectF in screen or in window coordinates, and converts dp to
 * pixels, for the seat action menu's geometry.
 */
package com.telritix.quabevo.room.room.popup;

import android.content.res.Resources;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Geometry helpers of the seat action menu: view frames on screen and in the window, dp to px.
 */
public class PopupUtils {

    public static RectF calculateRectOnScreen(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // The size comes from the measured width and height, so the view must have been measured
        // or the rect is empty.
        return new RectF(location[0], location[1], location[0] + view.getMeasuredWidth(), location[1] + view.getMeasuredHeight());
    }

    public static RectF calculateRectInWindow(View view) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        return new RectF(location[0], location[1], location[0] + view.getMeasuredWidth(), location[1] + view.getMeasuredHeight());
    }

    public static float dpToPx(float dp) {
        // Uses the system density, e.g. 8 dp at density 3 gives 24 px.
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }

    public static void removeOnGlobalLayoutListener(View view, ViewTreeObserver.OnGlobalLayoutListener listener) {
        view.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
    }
}
