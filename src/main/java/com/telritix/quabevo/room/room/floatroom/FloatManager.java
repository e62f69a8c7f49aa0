/*
 * Manages a draggable floating room icon laid over an activity's content frame, with an optional
 * text bubble that slides out to its left. getFloatByIndex and getFloatByTag store the icon and
 * text. getFloatBottom then builds and attaches the view, and the view's first global layout shows
 * the bubble, which hides itself after hideDelayMs. FloatView sends taps back to onFloatClick and
 * close-button clicks to onCloseClick, and a touch down calls onFloatRootDetached, which drops the
 * bubble at once. bindRoom must follow getFloatBottom, since it reads floatView.
 */
package com.telritix.quabevo.room.room.floatroom;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;

import com.telritix.quabevo.common.ActivityTracker;
import com.telritix.quabevo.room.room.main.RoomActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import com.dynamicload.framework.context.AppContextHolder;
import com.dordeno.vivashow.library.commonutils.ClickUtils;
import com.telritix.quabevo.common.util.ImageLoadUtils;
import com.telritix.quabevo.common.widget.OvalImageView;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.room.data.Ao.RoomAo;
import com.telritix.quabevo.room.room.RoomManager;
import com.telritix.quabevo.room.room.floatroom.contract.FloatRootDetachListener;
import com.telritix.quabevo.room.room.floatroom.contract.FloatRootProvider;
import com.telritix.service.locator.ServiceLocator;
import com.telritix.service.room.RoomService;

public class FloatManager implements FloatRootDetachListener, FloatRootProvider {

    /**
     * Host activity, used to inflate the bubble, to convert dp, and as the context for leaving or
     * joining the room.
     */
    private final Activity activity;

    /**
     * Room set by bindRoom; onFloatClick reads its roomId and streamType, and onCloseClick passes
     * it to leaveRoom.
     */
    private RoomAo roomInfo;

    /**
     * Content frame of the activity, looked up once in the constructor; when it is null the float
     * view is still created but never attached.
     */
    private FrameLayout rootLayout;
    private FloatView floatView;
    private View toastView;

    /**
     * toast 显示和隐藏的动画时长
     */
    private final static int TOAST_ANI_DURATION = 500;

    /**
     * toast 显示的时长
     */
    private int hideDelayMs = 3000;

    /**
     * Set by buildToast: the height is the float view's measured height and is forced on the
     * bubble; the width is the bubble's measured width and is used as the slide offset.
     */
    private float toastHeight;
    private float toastWidth;

    /**
     * Icon resource stored by getFloatByIndex and applied on the next getFloatBottom.
     */
    private int resId;

    /**
     * 提示
     */
    private String toastText;

    /**
     * 气泡是否在显示
     */
    private boolean toastVisible = false;

    /**
     * 第一次绘制
     */
    private boolean firstLayout = true;

    /**
     * 隐藏气泡的任务
     */
    private final HideToastTask hideToastTask = new HideToastTask();

    public FloatManager(Activity activity) {
        rootLayout = findRootLayout(activity);
        this.activity = activity;
    }

    @Override
    public FloatManager getFloatTop() {
        // Removal is posted to the main looper. floatView is cleared at once, so the next
        // getFloatBottom builds a fresh view.
        final FloatView oldView = floatView;
        floatView = null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (oldView == null) return;
                if(ViewCompat.isAttachedToWindow(oldView) && rootLayout != null){
                    rootLayout.removeView(oldView);
                }
            }
        });
        return this;
    }

    @Override
    public FloatManager getFloatBottom() {
        // Returns at once if a view already exists, so repeated calls reuse it; after this call
        // floatView is set.
        addFloatViewIfNeeded(activity);

        // 设置悬浮图标
        if (floatView != null)
            floatView.setIconImage(resId);

        // 构造 toast 布局
        if (!TextUtils.isEmpty(toastText)) {
            // Built before the first layout pass, which runs after this method returns and calls
            // updateToast; when firstLayout is already false the bubble is built but not shown.
            buildToast();
        }

        // Listeners are set again on each call, and a reused view keeps only the latest ones.
        floatView.findViewById(R.id.iv_close).setOnClickListener(new CloseClickListener(this));
        floatView.setFloatClickListener(new FloatClickAdapter(this));
        return this;
    }

    /**
     * Ignored on a fast double click; otherwise it finishes any tracked RoomActivity, leaves
     * roomInfo's room, then hides the float with getFloatCenter without removing it.
     */
    final void onCloseClick(View view) {
        if (ClickUtils.isFastDoubleClick()) return;
        ActivityTracker.getInstance().finishActivityOfClass(RoomActivity.class);
        RoomManager.getInstance().leaveRoom(activity, roomInfo);
        getFloatCenter();
    }

    final void onFloatClick(FloatRootView view) {
        if (ClickUtils.isFastDoubleClick()) return;
        // When RoomManager reports the secret service running, only a local broadcast is sent;
        // otherwise the room is rejoined by id and stream type, so bindRoom must have set
        // roomInfo.
        if(RoomManager.isSecretServiceRunning(activity)) {
            Intent closeIntent = new Intent("ACTION_HAYA_ROOM_ENTER_SECRET");
            androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(AppContextHolder.getContext())
                    .sendBroadcast(closeIntent);
        } else {
            RoomManager.getInstance().joinRoomById(activity, roomInfo.roomId, roomInfo.streamType.intValue(), null);
        }
    }

    @Override
    public FloatManager getFloatCenter() {
        // GONE keeps the view attached but takes it out of layout and drawing; getFloatPreview
        // brings it back and replays the entrance.
        if (floatView != null) {
            floatView.setVisibility(View.GONE);
        }
        return this;
    }

    @Override
    public FloatManager getFloatPreview() {
        if (floatView != null) {
            floatView.setVisibility(View.VISIBLE);
            startEntranceAnimation();
        }
        return this;
    }

    /**
     * Scales from 0 to full size about the centre while fading in, 600 ms long after a 300 ms
     * delay, and starts the avatar's endless rotation at the same time; floatView must be
     * non-null.
     */
    public void startEntranceAnimation() {
        AnimationSet set = new AnimationSet(false);
        ScaleAnimation scaleAnimation1 = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        set.setDuration(600);
        set.setStartOffset(300);
        set.addAnimation(scaleAnimation1);
        set.addAnimation(alphaAnimation);
        floatView.startAnimation(set);
        startRotation((OvalImageView) floatView.findViewById(R.id.oiv_avatar));
    }

    private void startRotation(View imageView) {
        // One full linear turn every 10 s, repeated forever.
        RotateAnimation rotateAnimation = new RotateAnimation(0.0f, 360.0f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setDuration(10000);
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setStartOffset(10);
        imageView.setAnimation(rotateAnimation);
    }

    /**
     * getFloatBottom must run first, because the cover is loaded into the current view's avatar;
     * the cover comes from RoomManager's current room data, not from the roomInfo argument.
     */
    public void bindRoom(RoomAo roomInfo) {
        this.roomInfo = roomInfo;
        ImageLoadUtils.loadRoundedImage(getFloatView().getIvCover(), RoomManager.getInstance().getRoomData().getRoomBean().cover);
    }

    @Override
    public FloatView getFloatView() {
        return floatView;
    }

    /**
     * Stores the value for getFloatBottom; returning this lets calls chain, as in
     * getFloatByIndex(icon).getFloatByTag(text).getFloatBottom().
     */
    @Override
    public FloatManager getFloatByIndex(int resId) {
        this.resId = resId;
        return this;
    }

    /**
     * An empty or null text means getFloatBottom builds no bubble.
     */
    @Override
    public FloatManager getFloatByTag(String text) {
        toastText = text;
        return this;
    }


    /**
     * Pins the icon to the bottom end of the content frame with a 16 dp end margin and a 100 dp
     * bottom margin (MARGIN_DP + 84), which is 48 px and 300 px at 480 dpi; the left and top
     * margins keep the new params' values.
     */
    private FrameLayout.LayoutParams createLayoutParams() { // 生成图标的布局参数
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.BOTTOM | Gravity.END;
        layoutParams.setMargins(layoutParams.leftMargin,
                layoutParams.topMargin,
                dpToPx(FloatRootView.MARGIN_DP),
                dpToPx(FloatRootView.BOTTOM_MARGIN_DP));
        return layoutParams;
    }

    private FrameLayout findRootLayout(Activity activity) {
        if (activity == null) return null;
        FrameLayout rootView;
        // Any exception during the lookup, including a content view that is not a FrameLayout,
        // gives null.
        try {
            rootView = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return rootView;
    }

    /**
     * 将 floatView 加入到 activity 的 root
     *
     * @param context context
     */
    private void addFloatViewIfNeeded(Context context) {
        // The lock and the null check allow only one view per manager until getFloatTop clears it.
        synchronized (this) {
            if (floatView != null) {
                return;
            }
            // Built from the application context rather than the activity; the manager is the move
            // listener, so a touch down drops the bubble.
            floatView = new FloatView(context.getApplicationContext());
            floatView.setFloatMoveListener(this);
            final FrameLayout.LayoutParams layoutParams = createLayoutParams();
            floatView.setLayoutParams(layoutParams);
            // Without a root the view is kept but not attached, and later calls return early, so
            // it is never added.
            if (rootLayout == null) return;
            rootLayout.addView(floatView);
            ViewTreeObserver observer = floatView.getViewTreeObserver();
            observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // firstLayout is never set back to true, so only the first view this manager
                    // attaches shows the bubble by itself; the listener stays registered but does
                    // nothing after that.
                    if (firstLayout) {
                        //第一次绘制时更新气泡
                        updateToast();
                        firstLayout = false;
                    }
                }
            });
        }
    }

    private void buildToast() {
        // Unspecified specs give the float's natural size before layout, and the bubble is then
        // made exactly as tall as the icon.
        floatView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        //获取toast高度
        toastHeight = floatView.getMeasuredHeight();
        LayoutInflater inflater = LayoutInflater.from(activity);
        // Inflated without a parent, so it is not attached yet; showToast adds it to the root.
        toastView = inflater.inflate(R.layout.haya_view_floating_toast, null);
        if (toastView != null) {
            View rlToast = toastView.findViewById(R.id.rl_totst);
            TextView tvToast = toastView.findViewById(R.id.tv_toast);
            if (rlToast != null) {
                rlToast.getLayoutParams().height = (int) toastHeight;
            }

            if (tvToast != null) {
                tvToast.setText(toastText);
            }
            toastView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            // Measured after the text is set, so the width fits that text; showToast and hideToast
            // slide the bubble by this width.
            toastWidth = toastView.getMeasuredWidth();
        }
    }

    /**
     * 更新气泡的动画
     */
    private void updateToast() {
        // Nothing happens when no text was given; otherwise each call flips the bubble between
        // shown and hidden.
        if (toastView == null) {
            return;
        }
        if (!toastVisible) {
            showToast();
        } else {
            hideToast();
        }
    }

    private void showToast() {
        toastVisible = true;
        // Removed first because a view that already has a parent cannot be added again.
        rootLayout.removeView(toastView);
        final float targetX = floatView.getX();
        final float targetY = floatView.getY();
        // The bubble sits to the left of the icon with its top aligned: an icon at x 900 and a 300
        // px bubble put it at 600.
        toastView.setX(targetX - toastWidth);
        toastView.setY(targetY);
        // Index 1 draws it above the content frame's first child and below any later ones; the
        // frame already holds the float view, so the index is in range.
        rootLayout.addView(toastView, 1, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        AnimatorSet set = new AnimatorSet();
        //气泡的水平移动效果
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(toastView, "X", targetX, targetX - toastWidth);
        //气泡的渐显效果
        ObjectAnimator animatorAlpha = ObjectAnimator.ofFloat(toastView, "alpha", 0, 1);
        // Slides out from behind the icon to its left with an overshoot over 500 ms; the fade has
        // no duration of its own, so it uses the animator default of 300 ms.
        animatorX.setInterpolator(new OvershootInterpolator());
        animatorX.setDuration(TOAST_ANI_DURATION);
        set.play(animatorAlpha).with(animatorX);
        set.start();
        // Hides itself after hideDelayMs (3000 ms) unless hideToast or a touch comes first.
        rootLayout.postDelayed(hideToastTask, hideDelayMs);
    }

    private void hideToast() {
        // Cancels a pending auto-hide so it cannot run a second time.
        rootLayout.removeCallbacks(hideToastTask);
        toastVisible = false;
        // After getFloatTop clears the view there is no icon to slide into, so the bubble is
        // removed at once.
        if (floatView == null) {
            rootLayout.removeView(toastView);
            return;
        }
        final float targetX = floatView.getX();
        AnimatorSet set = new AnimatorSet();
        // Reverse of showToast, measured from the icon's current X so the bubble follows an icon
        // that was dragged; the anticipate curve pulls it outward briefly before it slides in.
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(toastView, "X", targetX - toastWidth, targetX);
        ObjectAnimator animatorAlpha = ObjectAnimator.ofFloat(toastView, "alpha", 1, 0);
        animatorX.setInterpolator(new AnticipateInterpolator());
        animatorX.setDuration(TOAST_ANI_DURATION);
        set.play(animatorX).with(animatorAlpha);
        set.start();
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // The bubble leaves the root only when the slide ends.
                rootLayout.removeView(toastView);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }

    /**
     * Removes the bubble at once without animation; a pending HideToastTask then finds
     * toastVisible false and does nothing.
     */
    private void resetToast() {
        toastVisible = false;
        rootLayout.removeView(toastView);
    }

    /**
     * FloatRootView calls this on each touch down, so starting a drag removes the bubble.
     */
    @Override
    public void onFloatRootDetached(FloatRootView view) {
        resetToast();
    }


    private class HideToastTask implements Runnable {

        @Override
        public void run() {
            // Checked so that a late run after resetToast or hideToast does nothing.
            if (toastVisible) {
                hideToast();
            }
        }
    }

    /**
     * Scales by densityDpi / 160 and adds 0.5 to round to the nearest pixel: 16 dp at 420 dpi is
     * 42 + 0.5, truncated to 42.
     */
    private int dpToPx(float dp) {
        Context context = activity;
        float density = context.getResources().getDisplayMetrics().densityDpi;
        return (int) (dp * (density / DisplayMetrics.DENSITY_DEFAULT) + 0.5f);
    }

}
