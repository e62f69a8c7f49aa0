/*
 * Shows a banner laid over the top of an activity's window, fades it in, and removes it when a
 * timed chain completes, when the user drags it upward, or when a FragmentActivity host reaches
 * ON_DESTROY. The constructor does all setup in a fixed order: it inflates and attaches the
 * subclass layout, starts the 500 ms fade, then starts the timed chain and keeps its handle in
 * countdownDisposable. An upward drag of more than 80 px starts a 600 ms slide-up, and dismiss is
 * called when the slide ends. Every exit path ends in removeFloatView, which detaches the view and
 * disposes the pending chain.
 */
package com.telritix.quabevo.room.room.float_screen;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.t_2;
import androidx.lifecycle.x_2;

import d.g0_2;

import java.util.concurrent.TimeUnit;

import xh.a_2;
import xh.g_2;

public abstract class FloatBaseView implements View.OnTouchListener{


    /**
     * Slide-out length in milliseconds, used by animateOut; the fade-in uses its own 500 ms.
     */
    public final static int ANIMATION_DURATION = 600;

    public Activity activity;
    public View floatView;
    public ViewGroup decorView;
    /**
     * Handle of the timed chain started in startCountdown; it is set to null after disposal, so
     * later removeFloatView calls skip it.
     */
    public io.reactivex.disposables.b_2 countdownDisposable;
    /**
     * Raw screen coordinates recorded on the last ACTION_DOWN, used as the origin for drag offsets
     * in onTouch.
     */
    public int downX, downY;
    /**
     * Set on the first qualifying drag and never cleared, so the slide-out starts at most once per
     * instance.
     */
    private boolean animatingOut;

    public FloatBaseView(Activity activity){
        this.activity = activity;
        // addFloatView must run first because it assigns floatView, which the fade-in listener
        // writes alpha to. It also calls the abstract getLayoutId before any subclass constructor
        // body runs, so an override must not rely on subclass fields.
        addFloatView();
        startFadeIn();
        startCountdown();
        // Only FragmentActivity hosts get the ON_DESTROY hook; for other activities the view is
        // removed only by the timer or the drag.
        if (activity instanceof FragmentActivity) {
            ((FragmentActivity) activity).getLifecycle().a(new t_2() {
                @Override
                public void d(@g0_2 x_2 owner, @g0_2 Lifecycle.Event event) {
                    if (event == Lifecycle.Event.ON_DESTROY) {
                        dismiss(FloatBaseView.this);
                    }
                }
            });
        }
    }

    public void animateOut(){
        if(floatView == null){
            return;
        }
        // Moves the view from its resting place to 700 px above it, so it slides off the top edge.
        ObjectAnimator transYAnim = ObjectAnimator.ofFloat(floatView,
                "translationY",
                0,
                -700);
        transYAnim.setDuration(ANIMATION_DURATION);
        transYAnim.start();
        transYAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Removal waits for the slide to finish, so the view stays visible while it moves.
                dismiss(FloatBaseView.this);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                super.onAnimationRepeat(animation);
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

    public abstract int getLayoutId();

    public final void addFloatView() {
        // Inflated with no parent, so the layout's own root size is dropped and the params below
        // supply full width and content height.
        floatView = LayoutInflater.from(activity).inflate(getLayoutId(), null);
        floatView.setClickable(false);
        floatView.setFocusable(false);
        floatView.setOnTouchListener(this);
        decorView = (ViewGroup) activity.getWindow().getDecorView();
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
        );
        floatView.setLayoutParams(params);
        // Added last to the decor view, so it draws above the activity content.
        if (decorView != null)
            decorView.addView(floatView);  // 显示悬浮View
    }

    public final void removeFloatView() {
        if (floatView != null && decorView != null) {
            decorView.removeView(floatView);
        }
        // Dropping the handle after dispose stops a second call from disposing it again.
        if (countdownDisposable != null) {
            countdownDisposable.dispose();
            countdownDisposable = null;
        }
    }

    public static void dismiss(FloatBaseView floatBaseView) {
        floatBaseView.removeFloatView();
    }

    public final void startFadeIn(){
        ValueAnimator alphaAnimator = ValueAnimator.ofFloat(0,1);
        alphaAnimator.setDuration(500);
        alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The animated fraction runs from 0 to 1, so alpha goes from transparent to opaque
                // over 500 ms.
                floatView.setAlpha(animation.getAnimatedFraction());
            }
        });
        alphaAnimator.start();
    }

    public final void startCountdown() {
        countdownDisposable = rh.i_2.M2(0, 6, 0, 1, TimeUnit.SECONDS)
                .C3(uh.a_2.b())
                .z1(new g_2<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        // ticks need no handling; only completion dismisses the view
                    }
                })
                .t1(new a_2() {
                    @Override
                    public void run() throws Exception {
                        removeFloatView();
                    }
                })
                .p5();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) event.getRawX();
                downY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Offsets use raw screen coordinates, which do not change when the view's own
                // translation changes.
                int yOffset = (int) event.getRawY() - downY;
                int xOffset = (int) event.getRawX() - downX;
                // A negative yOffset means upward movement. For example, a press at y=500 that
                // moves to y=410 gives -90, which passes the -80 threshold and starts the slide,
                // while a move to 430 (-70) does nothing.
                if(yOffset < -80 && !animatingOut){
                    animatingOut = true;
                    animateOut();
                }
                break;
        }
        // Returning true consumes every touch, so presses on the banner never reach the views
        // beneath it.
        return true;
    }
}
