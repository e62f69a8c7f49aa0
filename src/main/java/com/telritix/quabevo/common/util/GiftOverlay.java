/*
 * Shows a gift animation view over the current activity's content and takes it away again when the
 * view reports it is done. The view goes into the activity's content FrameLayout as a 106dp
 * square. It is pinned bottom-centre, 65dp above the bottom edge, and its completion listener
 * removes it from that same parent.
 */
package com.telritix.quabevo.common.util;

import android.app.Activity;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.telritix.quabevo.common.bean.GiftAo;
import com.telritix.quabevo.common.widget.BatterGiftLayout;

public class GiftOverlay {


    private GiftOverlay() {
    }


    public static void showGiftLayout(final Activity activity, GiftAo gift) {

        final FrameLayout frameLayout = (FrameLayout) activity.getWindow().getDecorView().findViewById(android.R.id.content);
        final BatterGiftLayout batterGiftLayout = new BatterGiftLayout(activity, gift);
        frameLayout.addView(batterGiftLayout);
        // The cast works only after addView, because the FrameLayout gives the view its default
        // layout params when it is added.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) batterGiftLayout.getLayoutParams();
        layoutParams.width = DisplayUtils.dpToPx(106);
        layoutParams.height = DisplayUtils.dpToPx(106);
        layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        layoutParams.setMargins(0,0,0,DisplayUtils.dpToPx(65));
        batterGiftLayout.setLayoutParams(layoutParams);
        batterGiftLayout.setGiftSendStateListener(new BatterGiftLayout.GiftSendStateListener() {
            @Override
            public void complete() {
                frameLayout.removeView(batterGiftLayout);
            }
        });

    }
}
