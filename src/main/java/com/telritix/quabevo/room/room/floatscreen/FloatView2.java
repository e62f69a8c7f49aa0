/*
 * Base for banners laid over an activity's window. The constructor inflates the subclass layout,
 * adds it to the window's decor view, fades it in and starts a countdown that removes it after
 * about five seconds. An upward drag slides it off instead, and removeFromWindow ends both paths
 * by detaching the view and disposing the countdown. Subclasses supply getLayoutId and bind their
 * data after super() returns.
 */
package com.telritix.quabevo.room.room.floatscreen;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.concurrent.TimeUnit;

public abstract class FloatView2 implements View.OnTouchListener {
    protected View contentView;
    protected Activity curActivity;
    protected ViewGroup decorView;
    /**
     * Length in milliseconds of the slide-out; the fade-in uses its own 500.
     */
    protected static final int ANIM_DURATION = 600;
    protected io.reactivex.disposables.Disposable disposable;
    /**
     * Set once the slide-out starts, so later move events do not start it again.
     */
    private boolean dismissing;

    /**
     * getLayoutId runs inside this constructor, before subclass fields are set, so implementations
     * must return a value that does not depend on them.
     */
    public FloatView2(Activity context) {
        curActivity = context;
        initNotifyView();
        showView();
        startCountDown();
    }

    private void initNotifyView() {
        // Inflated with no parent, so the layout's root params are dropped and replaced below with
        // full width and wrapped height.
        contentView = LayoutInflater.from(curActivity).inflate(getLayoutId(), null);
        contentView.setClickable(false);
        contentView.setFocusable(false);
        contentView.setOnTouchListener(this);
        decorView = (ViewGroup) curActivity.getWindow().getDecorView();// DecorView是整个应用窗口的根View
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        contentView.setLayoutParams(layoutParams);
        if (null != decorView) {
            decorView.addView(contentView);
        }
    }

    // 展示view，透明度渐变
    private void showView() {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0f, 1.0f);
        valueAnimator.setDuration(500);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float value = (Float) valueAnimator.getAnimatedFraction();
                contentView.setAlpha(value);
            }
        });
        valueAnimator.start();
    }

    // 开始倒计时
    private void startCountDown() {
        // Emits 0 to 5 one second apart, starting at once. Completion, and so removal, comes about
        // 5 s after construction; nothing is done per tick.
        disposable = io.reactivex.Flowable.intervalRange(0L, 6L, 0L, 1L, TimeUnit.SECONDS)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doOnNext(new io.reactivex.functions.Consumer<Long>() {  //每次倒数一秒
                    @Override
                    public void accept(Long aLong) throws Exception {

                    }
                })
                .doOnComplete(new io.reactivex.functions.Action() {
                    @Override
                    public void run() throws Exception {
                        removeFromWindow();
                        // 倒计时结束
                    }
                })//倒计时完成后，移除视图
                .subscribe();
    }

    protected void animDismiss() {
        if (contentView == null || dismissing) {
            return;
        }
        dismissing = true;
        // Moves the banner 700 px upward over 600 ms and detaches it when the animation ends.
        ObjectAnimator animator = ObjectAnimator.ofFloat(contentView, "translationY", 0, -700F);
        animator.setDuration(ANIM_DURATION);
        animator.start();
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                removeFromWindow();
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

    private void removeFromWindow() {
        if (contentView != null && decorView != null) {
            decorView.removeView(contentView);
        }
        // Disposing stops the countdown, so its completion does not run after a swipe dismissal;
        // the null reset makes a repeat call skip this step.
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
    }


    public abstract int getLayoutId();

    private int downX;
    private int downY;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates, kept as the reference point for the drag.
                downX = (int) event.getRawX();
                downY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                int moveX = (int) event.getRawX();
                int moveY = (int) event.getRawY();
                int deltaY = moveY - downY;

                // Example: down at y 500 and move to y 410 gives -90, past the -80 threshold, so
                // the banner slides away; downward or smaller drags do nothing.
                if (deltaY < -80) {//up slide
                    animDismiss();
                }
                break;
        }

        // Returning true consumes events that reach this listener, so they do not fall through to
        // the activity beneath.
        return true;
    }


}
