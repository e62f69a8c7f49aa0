/*
 * A PopupWindow whose five-argument update is skipped, with a debug log, when width or height is
 * -1, which is the value of MATCH_PARENT. Other sizes, including WRAP_CONTENT (-2), pass through
 * unchanged, as do the anchor-based update and every showAsDropDown variant.
 */
package com.telritix.quabevo.room.room.popup;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.PopupWindow;

public class QuabevoPopupWindow extends PopupWindow {
    public QuabevoPopupWindow(Context context) {
        super(context);
    }

    @Override
    public void update(int x, int y, int width, int height, boolean force) {
        // Only -1 is filtered. ActionPopupMenu sets both dimensions to WRAP_CONTENT, which does
        // not match this check.
        if (width == -1 || height == -1) {
            Log.d("QuabevoPopupWindow", "PopupWindow不进行重绘");
        } else {
            super.update(x, y, width, height, force);
        }
    }

    @Override
    public void update(View anchor, int xOff, int yOff, int width, int height) {
        super.update(anchor, xOff, yOff, width, height);
    }

    @Override
    public void showAsDropDown(View anchor) {
        super.showAsDropDown(anchor);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        super.showAsDropDown(anchor, xoff, yoff);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        super.showAsDropDown(anchor, xoff, yoff, gravity);
    }
}
