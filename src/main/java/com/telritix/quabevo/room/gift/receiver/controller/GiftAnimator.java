/*
 * Static factories for the property animations used by the gift views. Every method except spin
 * and playSequentially builds an ObjectAnimator or AnimatorSet for the given view and returns it
 * unstarted, so the caller decides when to start it and can attach listeners first. spin instead
 * attaches a repeating view Animation to the view. playSequentially chains two animators and
 * starts them at once.
 */
package com.telritix.quabevo.room.gift.receiver.controller;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.TimeInterpolator;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.RotateAnimation;

/**
 * 所有要用到的动画都定义在这里，以更容易管理。
 */

public class GiftAnimator {
    /**
     * Animates translationX from fromX to toX with the caller's interpolator and duration.
     */
    public static ObjectAnimator slideX(final View view, float fromX, float toX, int duration,
                                        TimeInterpolator timeInterpolator) {
        ObjectAnimator slider = ObjectAnimator.ofFloat(view, "translationX", fromX, toX);
        slider.setInterpolator(timeInterpolator);
        slider.setDuration(duration);
        return slider;
    }

    /**
     * Same as slideX, but the start value is negated. Example: fromX 300 and toX 0 slide in from
     * -300, the opposite side.
     */
    public static ObjectAnimator slideBackX(final View view, float fromX, float toX, int duration,
                                            TimeInterpolator timeInterpolator) {
        ObjectAnimator slider = ObjectAnimator.ofFloat(view, "translationX", -fromX, toX);
        slider.setInterpolator(timeInterpolator);
        slider.setDuration(duration);
        return slider;
    }

    /**
     * Scales from 2 through 0.8 to 1 on both axes while alpha dips 1, 0, 1, spread over 10000 ms.
     */
    public static ObjectAnimator bounceIn(final View view) {
        PropertyValuesHolder scaleXHolder = PropertyValuesHolder.ofFloat("scaleX", 2f, 0.8f, 1f);
        PropertyValuesHolder scaleYHolder = PropertyValuesHolder.ofFloat("scaleY", 2f, 0.8f, 1f);
        PropertyValuesHolder alphaHolder = PropertyValuesHolder.ofFloat("alpha", 1f, 0f, 1f);
        ObjectAnimator anim = ObjectAnimator.ofPropertyValuesHolder(view, scaleXHolder,
                scaleYHolder, alphaHolder);
        anim.setDuration(10000);
        return anim;
    }

    /**
     * Rotates a full turn around the view's center every 2000 ms at constant speed, repeating
     * without end. It is attached with setAnimation instead of being returned, and fillAfter keeps
     * the last frame.
     */
    public static void spin(final View view) {
        RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setInterpolator(new LinearInterpolator());
        rotate.setDuration(2000);
        rotate.setRepeatCount(RotateAnimation.INFINITE);
        rotate.setFillAfter(true);
        view.setAnimation(rotate);
    }

    /**
     * Timeline: alpha 0 to 1 over 0–300 ms and scale 1 to 2 over 0–200 ms, then scale 2 to 1 over
     * 300–600 ms. The OvershootInterpolator with tension 2 makes the shrink pass 1 before
     * settling.
     */
    public static AnimatorSet fadeInBounce(final View view) {
        AnimatorSet anim = new AnimatorSet();

        /**
         * 透明度渐变。
         */

        ObjectAnimator fadeIn = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat("alpha", 0f, 1f)).setDuration(300);

        /**
         * 变大。
         */

        ObjectAnimator scaleUp = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat("scaleX", 1f, 2f), PropertyValuesHolder.ofFloat("scaleY", 1f, 2f)).setDuration(200);

        /**
         * 变回原样。
         */

        ObjectAnimator scaleDown = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat("scaleX", 2f, 1f), PropertyValuesHolder.ofFloat("scaleY", 2f, 1f)).setDuration(300);

        scaleDown.setInterpolator(new OvershootInterpolator(2));

        /**
         * 同时开始渐变和变大。
         */

        anim.play(fadeIn).with(scaleUp);

        /**
         * 延迟300毫秒后变回原样。
         */

        anim.play(scaleDown).after(300);

        return anim;
    }

    /**
     * A 50 ms fade from opaque to transparent, wrapped in a set.
     */
    public static AnimatorSet fadeOut(final View view) {
        AnimatorSet anim = new AnimatorSet();

        /**
         * 透明度渐变。
         */

        ObjectAnimator fadeOut = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat("alpha", 1f, 0f)).setDuration(50);
        anim.play(fadeOut);
        return anim;
    }

    /**
     * Moves translationY and fades alpha 1 to 0 together, for dur ms after a delay of delay ms.
     */
    public static ObjectAnimator slideYFadeOut(final View view, float fromY, float toY, int dur
            , int delay) {
        PropertyValuesHolder holderY = PropertyValuesHolder.ofFloat("translationY", fromY, toY);
        PropertyValuesHolder holderFadeOut = PropertyValuesHolder.ofFloat("alpha", 1f, 0f);
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view, holderY,
                holderFadeOut);
        animator.setStartDelay(delay);
        animator.setDuration(dur);
        return animator;
    }

    /**
     * Runs animator2 after animator1 ends. The set is started here, and the returned reference can
     * be used to cancel it.
     */
    public static AnimatorSet playSequentially(ObjectAnimator animator1, ObjectAnimator animator2) {
        AnimatorSet mAnimatorSet = new AnimatorSet();
        mAnimatorSet.play(animator1).before(animator2);
        mAnimatorSet.start();
        return mAnimatorSet;
    }


}
