package com.telritix.quabevo.common.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

/**
 * A full-width popup that rises from the bottom of the screen.
 */
public abstract class BottomPop extends BasePopup {

    public BottomPop(Context context) {
        super(context);
    }

    public BottomPop(Context context, boolean focusable) {
        super(context, focusable);
    }

    /** Shows the popup at the bottom of the window that holds the view. */
    public void show(View anyView) {
        showAtLocation(anyView.getRootView(), Gravity.BOTTOM, 0, 0);
    }
}
