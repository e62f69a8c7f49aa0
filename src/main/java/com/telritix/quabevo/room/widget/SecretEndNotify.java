/*
 * Builds the banner in the constructor: it inflates the layout, fills it from the message, adds it
 * to the top activity's decor view with a slide-in, and schedules a dismissal. animDismiss is the
 * one exit path for the timer and both buttons.
 */
package com.telritix.quabevo.room.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telritix.quabevo.common.ActivityTracker;
import com.telritix.quabevo.common.util.ImageLoadUtils;
import com.telritix.quabevo.message.pojo.SecretEndMsg;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.room.RoomManager;

/**
 * Banner shown to the user when a private chat has ended: the host's avatar and name, with a
 * button into the host's room. Like the invite banner it slides in on the top activity and leaves
 * after ten seconds or on either button.
 */
public class SecretEndNotify {

    private static final int ANIM_DURATION = 600;
    private static final long SHOW_MS = 10000L;

    /**
     * Main-looper handler, so the timed dismissal runs on the UI thread that owns the views.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ViewGroup decorView;
    private View contentView;

    public SecretEndNotify(final SecretEndMsg msg) {
        // With no usable activity nothing is built; contentView stays null, so animDismiss has
        // nothing to do.
        final Activity activity = ActivityTracker.getInstance().getTopActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Inflated without a parent; its layout params come from addView below.
        contentView = LayoutInflater.from(activity).inflate(R.layout.window_invite_join_room, null);
        ImageView avatar = contentView.findViewById(R.id.add_friend_notify_avatar);
        TextView name = contentView.findViewById(R.id.add_friend_notify_name);
        ImageLoadUtils.loadRoundedImage(avatar, msg.avatar);
        name.setText(msg.nickname);
        contentView.findViewById(R.id.accept).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The password flag is true only when needPassword is 1.
                RoomManager.getInstance().confirmAndJoinRoom(activity, "", msg.roomId,
                        msg.streamType, msg.needPassword == 1, "secret_end");
                animDismiss();
            }
        });
        contentView.findViewById(R.id.dismiss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                animDismiss();
            }
        });
        // Adding to the decor view lays the banner over the whole activity window, content
        // included.
        decorView = (ViewGroup) activity.getWindow().getDecorView();
        decorView.addView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // Starts 700 px above its resting place and slides down to 0 over ANIM_DURATION ms.
        ObjectAnimator anim = ObjectAnimator.ofFloat(contentView, "translationY", -700, 0);
        anim.setDuration(ANIM_DURATION);
        anim.start();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                animDismiss();
            }
        }, SHOW_MS);
    }

    private void animDismiss() {
        // Clears the pending ten-second dismissal so that a button tap is not followed by a second
        // run; this handler is used only by this banner.
        handler.removeCallbacksAndMessages(null);
        if (contentView == null) {
            return;
        }
        final View view = contentView;
        // Clearing the field first makes any later call return early, so the slide-out runs once.
        contentView = null;
        ObjectAnimator anim = ObjectAnimator.ofFloat(view, "translationY", 0, -700);
        anim.setDuration(ANIM_DURATION);
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The view leaves the decor view only after the slide-out finishes.
                decorView.removeView(view);
            }
        });
        anim.start();
    }
}
