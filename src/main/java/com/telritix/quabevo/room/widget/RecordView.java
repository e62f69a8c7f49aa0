/*
 * A circular 60-second recording indicator: a faint track circle, a brighter arc that grows
 * clockwise from twelve o'clock, and a filled dot at the arc's moving end. startRecord runs two
 * timers together: a linear animator that drives progress and redraws, and an RxJava one-second
 * tick stream that reports elapsed seconds and finally signals completion on the main thread.
 * stopRecord cancels both and resets the ring, and detaching from the window calls stopRecord so
 * neither outlives the view.
 */
package com.telritix.quabevo.room.widget;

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

import java.util.concurrent.TimeUnit;

public class RecordView extends View {

    private Paint mPaint;

    /**
     * Sets the animator duration, the number of ticks and the cancel-window arithmetic all at
     * once.
     */
    private static final int RECORD_SECONDS = 60;

    private OnRecordListener recordListener;

    public interface OnRecordListener {

        void onRecordFinished();

        void onTick(long second);

    }

    /**
     * Set in onMeasure and read by onDraw, so drawing depends on a completed measure pass.
     */
    private float centerX, centerY, radius;

    private float progress = 0f;

    private int viewWidth;
    private int viewHeight;

    /**
     * 环形矩形，用于画圆弧
     */
    private RectF rect;

    /**
     * Set by startRecord and cleared only by stopRecord, so it stays true after the 60 seconds run
     * out unless stopRecord is called.
     */
    private boolean recording = false;

    private ValueAnimator animator;

    private io.reactivex.disposables.Disposable disposable;

    public RecordView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public boolean isRecording() {
        return recording;
    }

    public void setOnRecordListener(OnRecordListener recordListener) {
        this.recordListener = recordListener;
    }

    public RecordView(Context context) {
        this(context, null);
    }

    public RecordView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();

        centerX = viewWidth / 2f;
        centerY = viewWidth / 2f;

        // The 6dp inset is larger than the 5dp radius of the end dot, so the dot stays inside the
        // view's width at the left and right of the ring.
        radius = viewWidth / 2f - DisplayUtils.dpToPx(6);

        // 设置环形矩形
        rect.set(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
    }

    private void init(Context context) {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(Color.parseColor("#4d25d4d0"));
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(DisplayUtils.dpToPx(1));

        rect = new RectF();

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Colour and style are reset before each shape because the dot at the end switches the
        // shared paint to FILL, which would otherwise fill the track on the next frame.
        mPaint.setColor(Color.parseColor("#4d25d4d0"));
        mPaint.setStyle(Paint.Style.STROKE);
        canvas.drawCircle(centerX, centerY, radius, mPaint);

        mPaint.setColor(Color.parseColor("#25d4d0"));
        mPaint.setStyle(Paint.Style.STROKE);
        canvas.drawArc(rect, -90f, progress * 360f, false, mPaint);

        if (progress > 0) {
            mPaint.setColor(Color.parseColor("#25d4d0"));
            mPaint.setStyle(Paint.Style.FILL);
            // The dot sits at angle progress*360-90 degrees on the ring: at progress 0.25 the
            // angle is 0, so the dot is at (centerX + radius, centerY), three o'clock.
            canvas.drawCircle((float) (centerX + (radius * Math.cos(Math.toRadians(progress * 360f + -90f)))),
                    (float) (centerY + (radius * Math.sin(Math.toRadians(progress * 360f + -90f)))),
                    DisplayUtils.dpToPx(5), mPaint);
        }

    }

    public void startRecord() {
        recording = true;
        // The animator is created once and reused; start() on a later call restarts it from 0.
        if (animator == null) {
            animator = ValueAnimator.ofFloat(0.0F, 1.0F);
            animator.setDuration(RECORD_SECONDS * 1000);
            animator.setInterpolator(new LinearInterpolator());
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    progress = animation.getAnimatedFraction();
                    invalidate();

                }
            });
        }
        animator.start();

        // Disposes any earlier tick stream so a repeated startRecord never leaves two tickers
        // reporting.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }

        // Emits 0 through 60, which is 61 values, the first at once and then one per second;
        // completion follows the value 60, about 60 seconds in, which triggers onRecordFinished.
        disposable = io.reactivex.Flowable.intervalRange(0L, RECORD_SECONDS + 1, 0L, 1L, TimeUnit.SECONDS)
                .onBackpressureDrop()
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doOnNext(new io.reactivex.functions.Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        if (recordListener != null) recordListener.onTick(aLong);
                    }
                })
                .doOnComplete(new io.reactivex.functions.Action() {
                    @Override
                    public void run() throws Exception {
                        if (recordListener != null) recordListener.onRecordFinished();
                    }
                })
                .subscribe();
    }

    /**
     * Disposing before the stream completes means onRecordFinished is not called for a manual
     * stop.
     */
    public void stopRecord() {
        recording = false;
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }

        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
            disposable = null;
        }

        progress = 0;
        invalidate();
    }

    public boolean isInCancelWindow() {
        // True only during the first 5 seconds of a running animation: at 3 seconds the fraction
        // 0.05 times 60 gives 3, which is 5 or less; at 6 seconds it gives 6. Once the animator
        // has finished or been cancelled it returns false.
        return animator != null && animator.isRunning() && animator.getAnimatedFraction() * RECORD_SECONDS <= 5;
    }

    @Override
    protected void onDetachedFromWindow() {
        stopRecord();
        super.onDetachedFromWindow();
    }

}
