/*
 * Draws a fixed-size circular progress ring with a centred whole-number percentage, driven by a
 * float progress in the range 0 to 1. runProgressAnimation moves progress from 0 to 1 over eight
 * seconds, redrawing on every frame and notifying a listener at the end. setProgressAnimationList
 * only records a holder and stores the target value, so the ring changes only when something else
 * redraws it. onMeasure must run before onDraw, because it sets the centre, radius and arc bounds
 * that drawing reads.
 */
package com.telritix.quabevo.room.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.quabevo.activitylib.luckybox.helper.BezierInterpolator;
import com.quabevo.activitylib.luckybox.callback.CommonListener;
import com.telritix.quabevo.common.util.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class NetTestProgressView extends View {

    public static final String TAG = "NetTestProgressView";

    /**
     * 精度条 半径
     */
    private int mRadius;
    /**
     * 精度条 画笔
     */
    private Paint mPaint;
    /**
     * 环形矩形，用于画圆弧
     */
    private RectF rect;
    /**
     * 环形的中心坐标
     */
    private int centerX;
    private int centerY;

    private Context mContext;

    /**
     * Grows by one entry per setProgressAnimationList call; this class never removes entries.
     */
    private List<AnimatorHolder> animatorHolders;

    private Paint textPaint;

    /**
     * Fraction of the ring to fill: 0 draws no arc, 1 draws a full circle; also the source of the
     * percentage text.
     */
    private float progress;

    public NetTestProgressView(Context context) {
        this(context, null);
    }

    public NetTestProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NetTestProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        init();
    }

    private void init() {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(Color.parseColor("#25D4D0"));
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);// 设置画笔的样式为圆
        mPaint.setStrokeWidth(DisplayUtils.dpToPx(8));

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(DisplayUtils.sp2px(mContext, 16));
        textPaint.setColor(Color.parseColor("#000000"));

        rect = new RectF();
        animatorHolders = new ArrayList<>();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The view is always a 140dp square, whatever the parent's measure specs ask for.
        int width = DisplayUtils.dpToPx(140);
        int height = width;
        int modeW = MeasureSpec.getMode(widthMeasureSpec);
        int modeH = MeasureSpec.getMode(heightMeasureSpec);

        centerX = centerY = width / 2;
        // The radius is 4dp less than half the width, which is half the 8dp stroke, so the ring's
        // outer edge touches the view bounds: with a 70dp centre and a 66dp radius, the stroke
        // spans 62dp to 70dp from the centre.
        mRadius = centerX - DisplayUtils.dpToPx(4);
        // 设置环形矩形
        rect.set(centerX - mRadius, centerY - mRadius, centerX + mRadius, centerY + mRadius);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The arc starts at -90 degrees (twelve o'clock) and sweeps clockwise; progress 0.25
        // sweeps 90 degrees to three o'clock.
        canvas.drawArc(rect, -90, progress * 360f, false, mPaint);

        // The cast truncates, so progress 0.457 is shown as "45%", not "46%".
        float percentWidth = textPaint.measureText((int) (progress * 100) + "%");
        // ascent is negative and descent positive, so their sum is minus the glyph box height
        // offset; subtracting half of it moves the baseline down to centre the text vertically.
        // With ascent -15 and descent 4, the sum is -11 and the baseline lands at centerY + 5.5.
        float textHeight = textPaint.ascent() + textPaint.descent();
        canvas.drawText((int) (progress * 100) + "%", centerX - percentWidth / 2f, centerY - textHeight / 2f, textPaint);
    }


    /**
     * 创建从当前进度到 toProgress 的动画，在集合中添加一条记录并更新当前进度
     */
    public void setProgressAnimationList(int toProgress) {
        AnimatorHolder holder = new AnimatorHolder();
        // The start value is the progress stored by the previous call, or 0 at first, which chains
        // each call from the last target.
        ValueAnimator animator = ValueAnimator.ofFloat(progress, toProgress);
        animator.setDuration(2000);
        animator.setInterpolator(new LinearInterpolator());
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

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

        animatorHolders.add(holder);

        // Stored at once and without invalidate, so the next call starts from this value even
        // though nothing here has animated towards it.
        this.progress = toProgress;
    }

    public void runProgressAnimation(CommonListener commonListener) {
        // Each call creates and starts its own animator without keeping a reference, so this class
        // cannot cancel it, and two calls animate at the same time.
        ValueAnimator animator = ValueAnimator.ofFloat(0.0F, 1.0F);
        animator.setDuration(8000);
        // The Bezier curve only changes the pace of the fill; the run still lasts eight seconds
        // and ends at exactly 1.
        animator.setInterpolator(new BezierInterpolator(0.36f, 0.18f, 0f, 0.88f));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Reads the interpolated fraction, which for a 0-to-1 animator equals the animated
                // value.
                progress = animation.getAnimatedFraction();
                Log.i(TAG, "onAnimationUpdate: curProgress = " + progress);
                invalidate();
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // A null listener is allowed; the animation then just ends at 100%.
                if (commonListener != null) {
                    commonListener.onClose();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }

    /**
     * Pairs an animator with a finished flag; nothing in this class reads the getters or setters.
     */
    private class AnimatorHolder {
        ValueAnimator animator;

        boolean finished;

        public ValueAnimator getAnimator() {
            return animator;
        }

        public void setAnimator(ValueAnimator animator) {
            this.animator = animator;
        }

        public boolean isFinished() {
            return finished;
        }

        public void setFinished(boolean finished) {
            this.finished = finished;
        }
    }
}
