/*
 * Draws an 80 dp circular countdown badge: a translucent dark disc with a yellow ring that shrinks
 * around the circle over four seconds, then reports the end through CountDownEndListener.
 * startAnimation drives two things: a ValueAnimator that writes progress and invalidates, and a
 * separate Rx timer whose completion fires the listener. Calling it again restarts the timer, so
 * the listener fires only after four seconds pass without a restart. Detaching stops a running
 * timer, and reattaching starts a fresh one with the full duration.
 */
package com.telritix.quabevo.common.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.telritix.quabevo.common.R;
import com.telritix.quabevo.common.util.DisplayUtils;

import java.util.concurrent.TimeUnit;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

public class BatterBgView extends View {

    private Paint paint;
    private RectF arcRect;
    /**
     * Fixed size set in initView. onMeasure reports these values whatever specs the parent passes,
     * so layout params cannot resize the view.
     */
    private int mWidth, mHeight;
    private float centerX, centerY, outerRadius;
    private float strokeWidth;
    /**
     * Fraction from 0 to 1 of the sweep elapsed. The animator writes it and drawProgressArc reads
     * it.
     */
    private float progress;
    private Context mContext;
    private Disposable disposable;
    /**
     * Set when detaching stops a timer that was still running, so onAttachedToWindow knows to
     * start it again.
     */
    private boolean countDownPaused;
    private CountDownEndListener animatorEndListener;

    public BatterBgView(Context context) {
        this(context, null);
    }

    public BatterBgView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BatterBgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        int widthSize = DisplayUtils.dpToPx(80);
        mHeight = widthSize;
        mWidth = widthSize;
        centerX = widthSize / 2f;
        centerY = widthSize / 2f;
        outerRadius = widthSize / 2f;
        strokeWidth = DisplayUtils.dpToPx(4);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        arcRect = new RectF();
        // Insets the rect by half the stroke so the stroke stays inside the view. For example,
        // with widthSize 240 and strokeWidth 12 the rect spans 6 to 234 on each axis, and the
        // 12-wide stroke centred on it reaches exactly 0 and 240.
        arcRect.set(centerX - outerRadius + strokeWidth / 2, centerY - outerRadius + strokeWidth / 2, centerX + outerRadius - strokeWidth / 2, centerY + outerRadius - strokeWidth / 2);
        mContext = context;
        // The ring and the timer start as soon as the view is constructed, before it is attached.
        startAnimation();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(mWidth, mHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawBackground(canvas);
        drawProgressArc(canvas);
    }

    // 绘制黑色背景
    private void drawBackground(Canvas canvas) {
        // The one Paint is shared with drawProgressArc, so each draw method sets its own style and
        // color before drawing.
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(mContext.getResources().getColor(R.color.black_p30));
        canvas.drawCircle(centerX, centerY, outerRadius, paint);
    }

    // 绘制显示进度的弧形
    private void drawProgressArc(Canvas canvas) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(Color.parseColor("#FFD41A"));
        // Angles run clockwise from three o'clock. The start moves from -90 (twelve o'clock) by
        // progress*360 while the sweep shrinks by the same amount, so the arc always ends at
        // twelve o'clock. At progress 0.25 it starts at 0 and sweeps 270, ending at 270, which is
        // -90. At progress 1 the sweep is 0 and no arc shows.
        canvas.drawArc(arcRect, -90 + progress * 360, 360 - progress * 360, false, paint);
    }

    /**
     * Called from initView and again by BatterGiftLayout on each tap. Every call begins a new 4000
     * ms linear sweep from 0 and restarts the timer.
     */
    public void startAnimation() {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(4000);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = animation.getAnimatedFraction();
                invalidate();
            }
        });
        animator.start();
        startCountDown();
    }

    private void startCountDown() {
        // Disposing the previous subscription drops its pending completion, so only the newest
        // timer can notify the listener.
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
        long maxTime = 5;
        long longTime = 1;
        // intervalRange(0, 5, 0, 1, SECONDS) emits 0 through 4 at 0, 1, 2, 3 and 4 seconds and
        // completes right after the last value, about four seconds in, in step with the 4000 ms
        // animator. observeOn moves the completion callback onto the main thread.
        disposable = io.reactivex.Flowable.intervalRange(0, maxTime, 0, longTime, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        onTick(aLong);
                    }

                    public void onTick(Long aLong) throws Exception {
                    }
                })
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        // If no listener is set, the end passes without notice.
                        if (animatorEndListener != null) {
                            animatorEndListener.onCountDownEnd();
                        }
                    }
                })
                .subscribe();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (countDownPaused) {
            countDownPaused = false;
            startCountDown();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The isDisposed check skips a timer that has already completed, so a finished countdown
        // is not replayed on reattach.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
            disposable = null;
            countDownPaused = true;
        }
        super.onDetachedFromWindow();
    }

    public void setAnimatorEndListener(CountDownEndListener listener) {
        animatorEndListener = listener;
    }

    public interface CountDownEndListener {
        void onCountDownEnd();
    }


}
