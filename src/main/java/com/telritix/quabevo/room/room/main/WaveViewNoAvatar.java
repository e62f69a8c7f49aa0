/*
 * Square image view that plays a two-ring ripple: rings of one colour start just inside the view's
 * edge, grow outward and fade, and the view hides itself when the ripple ends. onMeasure fixes the
 * square size and the starting radius, startWaveAnimation drives both rings' radius and alpha from
 * one animator, and onDraw paints both rings at the centre on each frame.
 */
package com.telritix.quabevo.room.room.main;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.dordeno.vivashow.library.commonutils.DensityUtils;

public class WaveViewNoAvatar extends AppCompatImageView {

    /**
     * Inset of the rings' starting radius from the view edge; init sets it to 7dp.
     */
    private int padding = 0;

    /**
     * Placeholder radii that onMeasure resets to half the side minus padding.
     */
    private float circleRadius = 40f;
    private float waveRadius = 40f;

    private int circleAlpha = 255;
    private int waveAlpha = 255;

    /**
     * Side of the square view, taken as the smaller of the two measured spec sizes.
     */
    private int mSize;

    private Paint circlePaint = new Paint();
    private Paint wavePaint = new Paint();

    public WaveViewNoAvatar(Context context) {
        super(context);
        init();
    }

    public WaveViewNoAvatar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WaveViewNoAvatar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Starts hidden; only startWaveAnimation makes it visible.
        setVisibility(View.GONE);
        padding = DensityUtils.dp2px(getContext(), 7f);
        circlePaint.setAntiAlias(true);
        circlePaint.setColor(Color.parseColor("#FFD41A"));
        circlePaint.setStrokeWidth(4f);
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setAlpha(circleAlpha);

        wavePaint.setAntiAlias(true);
        wavePaint.setColor(Color.parseColor("#FFD41A"));
        wavePaint.setStrokeWidth(4f);
        wavePaint.setStyle(Paint.Style.STROKE);
        wavePaint.setAlpha(waveAlpha);
    }

    /**
     * Created on the first startWaveAnimation call and reused after that.
     */
    ValueAnimator animator;

    public void startWaveAnimation() {
        setVisibility(View.VISIBLE);
        if (animator == null) {
            // A single value runs from 0 to 2 over 1300 ms, and both rings are derived from it.
            animator = ValueAnimator.ofFloat(0f, 2f);
            animator.setDuration(1300);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float fraction = (float) animation.getAnimatedValue();
                    // first ring grows and fades over [0, 1], second ring over [0.5, 2]
                    if (fraction <= 1.0) {
                        // With mSize 100 and padding 14 px, the ring grows from radius 36 at value
                        // 0 to 51 at value 1 while its alpha falls from 255 to 0; mSize / 2 is
                        // integer division, so a size of 101 also gives 50.
                        circleRadius = mSize / 2 - padding + 15 * fraction;
                        circleAlpha = (int) (255 * (1 - fraction));
                        circlePaint.setAlpha(circleAlpha);
                    }
                    // Below 0.5 this ring keeps the radius and alpha it last had.
                    if (fraction >= 0.5f && fraction <= 2.0) {
                        waveRadius = (float) (mSize / 2 - padding + 15 * (fraction - 0.5));
                        // Alpha falls from 255 at 0.5 to 0 at 2 while the radius grows by 22.5
                        // over the same span.
                        waveAlpha = (int) (255 * (2 - fraction) / 1.5f);
                        wavePaint.setAlpha(waveAlpha);
                    }
                    invalidate();
                }
            });
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    setVisibility(View.GONE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }
        // Calling this again while the ripple runs only shows the view again; it does not restart
        // the animation.
        if (!animator.isRunning()) {
            animator.start();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Both rings share the square's centre, and their paint alphas make them fade.
        canvas.drawCircle(mSize / 2, mSize / 2, circleRadius, circlePaint);
        canvas.drawCircle(mSize / 2, mSize / 2, waveRadius, wavePaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Spec sizes are used whatever the measure mode, and the smaller one becomes both sides.
        int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        int measuredHeight = MeasureSpec.getSize(heightMeasureSpec);
        mSize = measuredWidth < measuredHeight ? measuredWidth : measuredHeight;

        // Puts both rings back to the starting radius, so a re-measure during the ripple snaps
        // them back until the next frame.
        circleRadius = waveRadius = mSize / 2 - padding;

        setMeasuredDimension(mSize, mSize);
    }
}
