/*
 * Keeps one app-wide bubble for a call. showFloatView sets a showing flag and attaches the bubble
 * to the top activity's content frame; hideFloatView clears the flag and removes it. Calling
 * attach with another activity moves the bubble there, and detach removes it only from the
 * activity it sits on. The view is built per context and rebuilt when the context changes. Both
 * taps go to the one listener, and the stored avatar URL is loaded into each new view.
 */
package com.telritix.quabevo.common.floatview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.telritix.quabevo.common.ActivityTracker;
import com.telritix.quabevo.common.util.ImageLoadUtils;

/**
 * The floating bubble of a call that waits in the background: the other user's avatar and a close
 * button, shown over the app's screens (on the top activity, moving along as screens change).
 */
public class FloatViewManager {

    private static final FloatViewManager INSTANCE = new FloatViewManager();

    private FrameLayout floatView;
    private ImageView avatarView;
    private String avatarUrl = "";
    private FloatViewListener listener;
    private boolean showing;

    public static FloatViewManager getInstance() {
        return INSTANCE;
    }

    public void setFloatViewListener(FloatViewListener listener) {
        this.listener = listener;
    }

    public void setAvatar(String url) {
        // A null URL is stored as empty, so every later image load gets a string.
        avatarUrl = url == null ? "" : url;
        if (avatarView != null) {
            ImageLoadUtils.loadCircleImage(avatarView, avatarUrl);
        }
    }

    public void showFloatView() {
        showing = true;
        // If there is no top activity nothing is added, but showing stays true, so a later attach
        // call still shows the bubble.
        attach(ActivityTracker.getInstance().getTopActivity());
    }

    public void hideFloatView() {
        showing = false;
        removeFromParent();
    }

    /** Puts the bubble on the activity's screen when it is showing. */
    public void attach(Activity activity) {
        if (!showing || activity == null) {
            return;
        }
        View view = getView(activity);
        // A view can have only one parent, so the bubble is taken off any earlier screen before
        // being added here.
        removeFromParent();
        FrameLayout content = activity.findViewById(android.R.id.content);
        if (content != null) {
            // Sets a 64 dp square at the end edge, vertically centred and 12 dp in from that edge.
            int size = dp(activity, 64);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size, Gravity.END | Gravity.CENTER_VERTICAL);
            params.setMarginEnd(dp(activity, 12));
            content.addView(view, params);
        }
    }

    /** Takes the bubble off the activity's screen (the activity is going away). */
    public void detach(Activity activity) {
        // Compares the bubble's root with this activity's decor view, so detaching an activity the
        // bubble has already moved away from leaves it on the new screen.
        if (floatView != null && activity != null && floatView.getParent() != null
                && floatView.getRootView() == activity.getWindow().getDecorView()) {
            removeFromParent();
        }
    }

    private void removeFromParent() {
        if (floatView != null && floatView.getParent() instanceof ViewGroup) {
            ((ViewGroup) floatView.getParent()).removeView(floatView);
        }
    }

    private View getView(Context context) {
        // The view is reused only for the exact same context; for another activity the old bubble
        // is taken off its parent, and a new one with new listeners and the stored avatar is
        // built.
        if (floatView != null && floatView.getContext() == context) {
            return floatView;
        }
        removeFromParent();
        floatView = new FrameLayout(context);
        avatarView = new ImageView(context);
        avatarView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        GradientDrawable round = new GradientDrawable();
        round.setShape(GradientDrawable.OVAL);
        round.setColor(Color.parseColor("#FF7A5CFA"));
        avatarView.setBackground(round);
        floatView.addView(avatarView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView close = new TextView(context);
        close.setText("×");
        close.setTextColor(Color.WHITE);
        close.setGravity(Gravity.CENTER);
        GradientDrawable closeBg = new GradientDrawable();
        closeBg.setShape(GradientDrawable.OVAL);
        closeBg.setColor(Color.parseColor("#CC333333"));
        close.setBackground(closeBg);
        int closeSize = dp(context, 20);
        floatView.addView(close, new FrameLayout.LayoutParams(closeSize, closeSize, Gravity.TOP | Gravity.END));
        floatView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(v);
            }
        });
        close.setOnClickListener(v -> {
            if (listener != null) {
                listener.onCloseClick(v);
            }
        });
        ImageLoadUtils.loadCircleImage(avatarView, avatarUrl);
        return floatView;
    }

    private static int dp(Context context, int dp) {
        // Rounds to the nearest pixel: at density 2.75, 64 dp gives 176.5, cast to 176, and 20 dp
        // gives 55.5, cast to 55.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
