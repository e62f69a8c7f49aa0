/*
 * Shows a banner across the top of the current top Activity by adding a layout inflated for the
 * subclass to that window's decor view, so no overlay permission is needed. The constructor does
 * everything: it inflates and attaches the view, calls afterInject, slides the view down over 600
 * ms and starts a countdown based on getAutoSeconds. When the countdown ends, the banner slides up
 * and removes itself. Dragging up by more than 80 px dismisses it sooner. The abstract hooks run
 * from the constructor, before any subclass constructor body.
 */
package com.telritix.quabevo.common.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.telritix.quabevo.common.ActivityTracker;

import java.util.concurrent.TimeUnit;

/**
 * 类描述：通过系统窗体ContentView实现View悬浮至屏幕最前方的功能(无需权限)，支持触摸，类似Toast
 */

public abstract class TopNotifyView implements View.OnTouchListener {

    private static final int ANIM_DURATION = 600;
    /**
     * Taken once, at construction, from ActivityTracker; inflation and attachment then use this
     * Activity and its window.
     */
    protected Activity curActivity;
    protected io.reactivex.disposables.Disposable disposable;
    private int downX;
    private int downY;
    /**
     * Makes animDismiss run at most once, so the timer and a swipe cannot both start the
     * slide-out.
     */
    private boolean dismissing;
    private View contentView;
    private ViewGroup decorView;

    public TopNotifyView() {
        curActivity = ActivityTracker.getInstance().getTopActivity();
        initNotifyView();
        showView();
        startCountDown();
    }

    private void initNotifyView() {
        contentView = LayoutInflater.from(curActivity).inflate(getLayoutId(), null);
        contentView.setClickable(false);
        contentView.setFocusable(false);
        contentView.setOnTouchListener(this);
        decorView = (ViewGroup) curActivity.getWindow().getDecorView();
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        contentView.setLayoutParams(layoutParams);
        if (decorView != null) {
            decorView.addView(contentView);
        }
        // Called after the view is attached but before the slide-in starts.
        afterInject(contentView);
    }

    private void startCountDown() {
        // intervalRange(0, n, 0, 1 s) emits n ticks, the first at once and then one per second,
        // and completes right after the last. With n = 3, ticks come at 0, 1 and 2 s, and the
        // slide-out starts at about 2 s. observeOn keeps animDismiss on the main thread.
        disposable = io.reactivex.Flowable.intervalRange(0L, getAutoSeconds(), 0L, 1L, TimeUnit.SECONDS)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doOnNext(new io.reactivex.functions.Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {

                    }
                })
                .doOnComplete(new io.reactivex.functions.Action() {
                    @Override
                    public void run() throws Exception {
                        //隐藏视图
                        animDismiss();
                    }
                })

                .subscribe();
    }

    private void showView() {
        // Starts 700 px above its final place; a banner taller than that begins partly on screen.
        ObjectAnimator oa = ObjectAnimator.ofFloat(contentView, "translationY", -700, 0);
        oa.setDuration(ANIM_DURATION);
        oa.start();
    }

    protected void animDismiss() {

        if (contentView == null || dismissing) {
            return;
        }
        dismissing = true;

        ObjectAnimator oa = ObjectAnimator.ofFloat(contentView, "translationY", 0, -700);
        oa.setDuration(ANIM_DURATION);
        oa.start();
        // Only onAnimationEnd does work: removing the view once the slide-out finishes.
        oa.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                dismiss();
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                super.onAnimationRepeat(animation);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }

            @Override
            public void onAnimationPause(Animator animation) {
                super.onAnimationPause(animation);
            }

            @Override
            public void onAnimationResume(Animator animation) {
                super.onAnimationResume(animation);
            }
        });
    }

    private void dismiss() {
        // Removes the banner and also disposes the countdown, so a swipe dismissal stops the timer
        // too.
        if (contentView != null && decorView != null) {
            decorView.removeView(contentView);
        }
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
    }

    public abstract int getLayoutId();
    public abstract void afterInject(View contentView);
    public abstract int getAutoSeconds();

    /**
     * 手势监听器
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Uses raw screen coordinates measured from the touch-down point. For example, down at y =
        // 300 and move to y = 210 gives -90, which is below -80, so the banner dismisses.
        // Returning true consumes every touch, which keeps MOVE events coming.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) event.getRawX();
                downY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                int y = (int) event.getRawY();

                int disY = y - downY;

                if (disY < -80) {
                    animDismiss();
                }
                break;
        }
        return true;
    }
}
