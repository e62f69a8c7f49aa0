/*
 * Runs the showcase overlay's animations: a circular reveal that grows from a point, a matching
 * shrink that hides the view, and a slide of the highlighted spot to a new point. The reveal and
 * hide methods each build and start a fresh animator on every call. Reveal reports only at its
 * start and hide only at its end, so callers can chain their next step from those callbacks. The
 * only state kept between calls is one interpolator, used for the slide.
 */
package com.telritix.quabevo.common.guideview;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Point;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.animation.AccelerateDecelerateInterpolator;

public class RevealAnimator implements RevealAnimation {

    private static final String ALPHA_PROPERTY = "alpha";
    private static final float ALPHA_MIN = 0.0f;
    private static final float ALPHA_MAX = 1.0f;

    private final AccelerateDecelerateInterpolator interpolator = new AccelerateDecelerateInterpolator();

    public RevealAnimator() {
    }

    @Override
    public void revealCircle(final View view, Point point, long duration, final RevealStartListener startListener) {
        // Radius grows from 0 to the larger of width and height; for a 1080 by 1920 view the final
        // radius is 1920 pixels, whatever the centre point.
        Animator revealAnim = ViewAnimationUtils.createCircularReveal(
                view,
                point.x, point.y,
                0,
                view.getWidth() > view.getHeight() ? view.getWidth() : view.getHeight());

        revealAnim.setDuration(duration)
                .addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        startListener.onAnimationStart();
                    }
                    @Override
                    public void onAnimationEnd(Animator animation) {

                    }
                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }
                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });

        revealAnim.start();
    }

    @Override
    public void hideCircle(View view, Point point, long duration, final RevealEndListener endListener) {
        // Mirror of the reveal: the radius starts at the larger dimension and shrinks to 0 around
        // the given point.
        Animator revealAnim = ViewAnimationUtils.createCircularReveal(
                view,
                point.x, point.y,
                view.getWidth() > view.getHeight() ? view.getWidth() : view.getHeight(),
                0);

        revealAnim.setDuration(duration)
                .addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        endListener.onAnimationEnd();
                    }
                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }
                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });

        revealAnim.start();
    }

    @Override
    public void moveShowcase(MaterialShowcaseView view, Point point) {
        AnimatorSet animatorSet = new AnimatorSet();
        // With a single value, ofInt animates from the view's current showcaseX, read through its
        // getter, to point.x, calling setShowcaseX on each frame; the view must expose both
        // accessors.
        ObjectAnimator xAnim = ObjectAnimator.ofInt(view, "showcaseX", point.x);
        ObjectAnimator yAnim = ObjectAnimator.ofInt(view, "showcaseY", point.y);

        animatorSet.playTogether(xAnim, yAnim);
        animatorSet.setInterpolator(interpolator);
        animatorSet.start();
    }
}
