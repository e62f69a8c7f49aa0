/*
 * Draws a half-ring gauge near the bottom edge: a grey upper semicircle, twelve white tick dots on
 * a slightly larger ring, and, when progress is above zero, a white arc from the left end with a
 * two-layer knob at its tip. onMeasure derives the centre and radii from the given size, and
 * onDraw reads them together with progress. setProgress animates progress from 0 to the target
 * over one second and redraws on every frame.
 */
package com.telritix.quabevo.room.level;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.telritix.quabevo.common.util.DisplayUtils;

public class ExpProgressView extends View {
    public static final String TAG = "ExpProgressView";

    private int mHeight;
    private int mWidth;
    private Paint mPaint;

    private int centerX;
    private int centerY;
    /**
     * Radius of both the grey track and the white progress arc, and the path the knob follows:
     * half the width minus 22dp.
     */
    private int mRadius;
    private RectF mRectF;
    /**
     * Only 2dp inside the half-width, so the tick dots sit outside the arc, 20dp beyond it.
     */
    private int dotRingRadius;
    private Paint dotPaint;

    public ExpProgressView(Context context) {
        this(context, null);
    }

    public ExpProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        // The 4dp round-capped stroke is shared by the grey track and the white arc, so both have
        // rounded ends.
        mPaint.setStrokeWidth(DisplayUtils.dpToPx(4));

        dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mRectF = new RectF();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The raw spec sizes are used whatever the mode, so an AT_MOST spec takes the full
        // available size.
        mWidth = MeasureSpec.getSize(widthMeasureSpec);
        mHeight = MeasureSpec.getSize(heightMeasureSpec);

        centerX = mWidth / 2;
        // The centre sits 5dp above the bottom edge, leaving only the upper half visible. Example
        // at 1dp = 1px: a 200x120 view gives centre (100,115), arc radius 78 and tick ring 98.
        centerY = mHeight - DisplayUtils.dpToPx(5);
        mRadius = centerX - DisplayUtils.dpToPx(22);
        dotRingRadius = centerX - DisplayUtils.dpToPx(2);
        mRectF.set(centerX - mRadius, centerY - mRadius, centerX + mRadius, centerY + mRadius);

        setMeasuredDimension(mWidth, mHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        mPaint.setColor(Color.parseColor("#999999"));
        // Canvas angles run clockwise with y pointing down, so starting at 180 and sweeping 180
        // draws the upper half from left to right.
        canvas.drawArc(mRectF, 180, 180, false, mPaint);

        // tick dots along the outer half ring
        dotPaint.setColor(Color.WHITE);
        for (int i = 0; i < 12; i++) {
            // Angles run 187 to 352 in 15-degree steps, with i=11 giving 187+165=352. Every dot
            // therefore stays 7-8 degrees inside the ends of the 180-360 span.
            int angle = 187 + i * 15;
            canvas.drawCircle(calcX(angle, dotRingRadius), calcY(angle, dotRingRadius),
                    DisplayUtils.dpToPx(1), dotPaint);
        }

        if (progress > 0) {
            dotPaint.setColor(Color.parseColor("#999999"));
            // progress maps linearly onto the arc, so 0.5 gives 270, the top. The int cast drops
            // the fraction of a degree. A 6dp grey disc under a 4dp white one leaves a 2dp grey
            // rim.
            canvas.drawCircle(calcX((int) (180 + progress * 180), mRadius),
                    calcY((int) (180 + progress * 180), mRadius),
                    DisplayUtils.dpToPx(6), dotPaint);
            dotPaint.setColor(Color.WHITE);
            canvas.drawCircle(calcX((int) (180 + progress * 180), mRadius),
                    calcY((int) (180 + progress * 180), mRadius),
                    DisplayUtils.dpToPx(4), dotPaint);
            mPaint.setColor(Color.WHITE);
            // Drawn after the knob, so the arc's rounded end paints over the knob's centre.
            canvas.drawArc(mRectF, 180, progress * 180, false, mPaint);
        }
    }

    private int calcX(int angle, int radius) {
        // Polar-to-canvas conversion: for angles between 180 and 360 the sine is negative, which
        // places the point above centerY.
        return (int) (centerX + radius * Math.cos(Math.toRadians(angle)));
    }

    private int calcY(int angle, int radius) {
        return (int) (centerY + radius * Math.sin(Math.toRadians(angle)));
    }

    /**
     * Written only by setProgress's animator. A value of 1 fills the whole half ring.
     */
    private float progress;

    public void setProgress(final float targetProgress) {
        // Each call animates from zero rather than from the current value, so a second call
        // restarts the sweep.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1);
        valueAnimator.setDuration(1000);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Scales the animated fraction by the target, for example fraction 0.5 with target
                // 0.6 gives 0.3.
                progress = animation.getAnimatedFraction() * targetProgress;
                invalidate();
            }
        });
        valueAnimator.start();
    }
}
