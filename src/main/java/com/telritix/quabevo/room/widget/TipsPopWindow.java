/*
 * Builds the tip as a padded white TextView on a rounded, translucent black background inside a
 * wrap-content popup; showAtLocation also arms a timer that closes it after SHOW_MS.
 */
package com.telritix.quabevo.room.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * A short text tip floating over the screen; it closes itself after a few seconds or on a tap.
 */
public class TipsPopWindow extends PopupWindow {

    private static final long SHOW_MS = 3000L;

    public TipsPopWindow(Activity activity, String content) {
        super(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        float density = activity.getResources().getDisplayMetrics().density;
        TextView textView = new TextView(activity);
        textView.setText(content);
        textView.setTextColor(Color.WHITE);
        textView.setGravity(Gravity.CENTER);
        int padding = (int) (12 * density);
        // 12 dp at the sides and 6 dp at the top and bottom.
        textView.setPadding(padding, padding / 2, padding, padding / 2);
        GradientDrawable background = new GradientDrawable();
        // In ARGB, alpha 0xCC makes the black about 80% opaque.
        background.setColor(0xCC000000);
        background.setCornerRadius(8 * density);
        textView.setBackground(background);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(textView);
        setOutsideTouchable(true);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // Lifted off the bottom edge so the tip clears the navigation bar.
        int offset = (int) (96 * parent.getResources().getDisplayMetrics().density);
        // Only a gravity exactly equal to BOTTOM gets the lift; combined values such as
        // BOTTOM|CENTER_HORIZONTAL do not. At density 2 the lift is 192 px.
        super.showAtLocation(parent, gravity, x, gravity == Gravity.BOTTOM ? y + offset : y);
        // Posted on the content view, so it runs on the UI thread; each call arms its own timer.
        getContentView().postDelayed(new Runnable() {
            @Override
            public void run() {
                // A tap may already have closed the tip before the timer fires.
                if (isShowing()) {
                    dismiss();
                }
            }
        }, SHOW_MS);
    }
}
