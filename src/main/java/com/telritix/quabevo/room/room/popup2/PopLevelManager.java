/*
 * Keeps the lucky wheel's container and two spinning float icons in step with integer state codes.
 * LuckyBox callbacks lead to updateLuckyWheel, which attaches the container when no view tagged
 * "lucky_wheel" is found and then shows, hides, spins or detaches it by code. updateMusicFloat
 * does the same for the music icon, which has no container. The decor view, the lucky float icon
 * and both animators are shared across calls; each animator is built on its first animation code
 * and cancelled in onDestroy.
 */
package com.telritix.quabevo.room.room.popup2;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.quabevo.activitylib.RoomActivityManager;
import com.quabevo.activitylib.luckybox.callback.LuckyBoxListener;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.room.main.RoomActivity;
import com.telritix.service.locator.ServiceLocator;
import com.telritix.service.room.RoomService;

/**
 * Manages floating popups added straight to the activity's decor view, so they sit above all
 * window content. It hosts the room's lucky wheel: the wheel's container comes with each action
 * code (a PopType value or 6), and the wheel's icon on the room screen brings a hidden wheel back.
 */
public class PopLevelManager implements LuckyBoxListener {
    public final static String TAG = "c";

    private ViewGroup decorView;
    private ObjectAnimator luckyAnimator;
    private ObjectAnimator musicAnimator;
    private RoomActivity activity;
    private View luckyFloat;

    public PopLevelManager(RoomActivity activity) {
        Log.i(TAG, "PopLevelManager: new");
        this.activity = activity;
        decorView = (ViewGroup) activity.getWindow().getDecorView();
        luckyFloat = activity.findViewById(R.id.im_lucky_float);
        // This runs in the constructor, so R.id.im_lucky_float must already be in the activity's
        // layout, or findViewById returns null and this line throws.
        luckyFloat.setOnClickListener(v -> RoomActivityManager.getInstance().setLuckyBoxEnabled(true));
    }

    @Override
    public void onWheelAction(View container, int code) {
        // Always passes the float icon found in the constructor, so each wheel action also updates
        // that icon's visibility.
        updateLuckyWheel(container, code, luckyFloat);
    }

    @Override
    public void onRecharge() {
        ServiceLocator.getService(RoomService.class).openRecharge(activity);
    }

    @Override
    public void onGameOver() {
        // Only the float icon is hidden; the wheel container stays attached until a remove code
        // arrives.
        luckyFloat.setVisibility(View.GONE);
    }

    @Override
    public void openDescription(String url) {
        ServiceLocator.getService(RoomService.class).openUrl(activity, url, "");
    }

    public void updateLuckyWheel(View lucky, int state, View floatView) {
        if (lucky == null) {
            return;
        }
        try {
            // The lucky wheel popup is attached to the decor view only once
            if (!hasTaggedChild(decorView, "lucky_wheel")) {
                decorView.addView(lucky);
            }
            // The float icon is made visible before the switch on every call, so only codes 5 and
            // 6 hide it again; any other code, including unknown ones, leaves it shown.
            floatView.setVisibility(View.VISIBLE);
            switch (state) {
                case PopType.POP_SHOW:
                    lucky.setVisibility(View.VISIBLE);
                    break;

                case PopType.POP_HIDE:

                    lucky.setVisibility(View.GONE);
                    break;

                case PopType.POP_START_ANIM:
                case PopType.POP_STOP_ANIM:
                    // One animator serves both codes and is built on the first start or stop, so a
                    // stop before any start creates it and cancels it at once.
                    if (luckyAnimator == null) {
                        ImageView icon = floatView.findViewById(R.id.im_lucky_float);
                        // Rotates the view with id im_lucky_float inside floatView, which may be
                        // floatView itself, from 0 to 359 degrees every 2000 ms with linear
                        // pacing, about 180 degrees per second, repeating forever.
                        luckyAnimator = ObjectAnimator.ofFloat(icon, "rotation", 0f, 359f);
                        luckyAnimator.setRepeatCount(ValueAnimator.INFINITE);
                        luckyAnimator.setDuration(2000);
                        luckyAnimator.setInterpolator(new LinearInterpolator());
                    }

                    if (state == PopType.POP_START_ANIM) {
                        luckyAnimator.start();
                    } else {
                        luckyAnimator.cancel();
                    }
                    break;

                case PopType.POP_REMOVE:
                    // Removal runs only while a tagged view exists anywhere under the decor view;
                    // the container's own children are cleared first and the float icon is hidden.
                    if (hasTaggedChild(decorView, "lucky_wheel")) {
                        if (lucky instanceof ViewGroup) {
                            ((ViewGroup) lucky).removeAllViews();
                        }
                        decorView.removeView(lucky);
                        floatView.setVisibility(View.GONE);
                    }
                    break;

                // Code 6, which is outside PopType, hides only the float icon and leaves the
                // container as it is.
                case 6:
                    floatView.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            // Any exception, such as a failed addView, is printed and the rest of the update is
            // skipped.
            e.printStackTrace();
        }
    }

    // Searches the view tree recursively for a child whose String tag equals the given one
    private Boolean hasTaggedChild(View root, String tag) {
        boolean hasTarget = false;
        // The root's own tag is never checked, only its descendants', and a root that is not a
        // ViewGroup gives false.
        if (!(root instanceof ViewGroup)) {
            return hasTarget;
        }
        ViewGroup viewGroup = (ViewGroup) root;
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View child = viewGroup.getChildAt(i);
            if (child.getTag() instanceof String && child.getTag().equals(tag)) {
                return true;
            }
            // Once a subtree has matched, the || skips further recursion, but the loop still
            // checks the remaining siblings' own tags before returning.
            hasTarget = hasTarget || hasTaggedChild(child, tag);
        }
        return hasTarget;
    }

    public void updateMusicFloat(int state, View musicView) {
        // Unlike the wheel, the music icon is shown for every code except 5, which hides it; codes
        // 1 and 2 change nothing else.
        musicView.setVisibility(View.VISIBLE);
        switch (state) {
            case PopType.POP_START_ANIM:
            case PopType.POP_STOP_ANIM:
                if (musicAnimator == null) {
                    ImageView icon = musicView.findViewById(R.id.im_music_float);
                    musicAnimator = ObjectAnimator.ofFloat(icon, "rotation", 0f, 359f);
                    musicAnimator.setRepeatCount(ValueAnimator.INFINITE);
                    musicAnimator.setDuration(2000);
                    musicAnimator.setInterpolator(new LinearInterpolator());
                }

                if (state == PopType.POP_START_ANIM) {
                    musicAnimator.start();
                } else {
                    musicAnimator.cancel();
                }
                break;
            case PopType.POP_REMOVE:
                musicView.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    public boolean onBackPressed() {
        // Only direct children of the decor view are scanned, top-most first. The first visible
        // tagged child is hidden and false is returned, so the back press stops here; with no
        // visible wheel the method returns true.
        int num = decorView.getChildCount();
        for (int i = num - 1; i >= 0; i--) {
            View child = decorView.getChildAt(i);
            if (child.getTag() instanceof String &&
                    child.getTag().equals("lucky_wheel")) {
                if (child.getVisibility() == View.VISIBLE) {
                    child.setVisibility(View.GONE);
                    return false;
                }
            }
        }
        return true;
    }

    public void onDestroy() {
        if (luckyAnimator != null) {
            luckyAnimator.cancel();
        }
        if (musicAnimator != null) {
            musicAnimator.cancel();
        }
        // Only a visible wheel is detached, so a wheel already hidden by back or code 2 stays
        // attached to the decor view.
        int num = decorView.getChildCount();
        for (int i = num - 1; i >= 0; i--) {
            View child = decorView.getChildAt(i);
            if (child.getTag() instanceof String &&
                    child.getTag().equals("lucky_wheel")) {
                if (child.getVisibility() == View.VISIBLE) {
                    decorView.removeView(child);
                    return;
                }
            }
        }
    }
}
