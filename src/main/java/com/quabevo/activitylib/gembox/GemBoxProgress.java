/*
 * Draws a horizontal progress bar as three stacked rounded rectangles. These are a full-size outer
 * frame, an inner track inset by a fixed offset, and a fill inside the track whose width is the
 * progress fraction of the track width. setProgress and onMeasure both compute the fill rectangle
 * from the stored progress and the current size. onDraw only paints the precomputed rectangles in
 * three fixed colours.
 */
package com.quabevo.activitylib.gembox;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.telritix.quabevo.common.util.DisplayUtils;

public class GemBoxProgress extends View {
    public static final String TAG = "GemBoxProgress";
    /**
     * The inset and corner radii are converted from dp once, when the class loads.
     */
    private static int offset = DisplayUtils.dpToPx(3);
    private static int outerRadius = DisplayUtils.dpToPx(8);
    private static int innerRadius = DisplayUtils.dpToPx(5);
    private int viewWidth;
    private int viewHeight;

    private float progress;
    private Paint mPaint;
    private RectF outerRect, innerRect,progressRect;

    public GemBoxProgress(Context context) {
        this(context, null);
    }

    public GemBoxProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GemBoxProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        outerRect = new RectF();
        innerRect = new RectF();
        progressRect = new RectF();
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the spec sizes as given, whatever the measure mode, and rebuilds the fill so that
        // a progress set before the first measure, while the width was 0, is laid out correctly.
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        outerRect.set(0, 0, viewWidth, viewHeight);
        innerRect.set(offset, offset, viewWidth - offset, viewHeight - offset);
        // With a 200-pixel view and a 9-pixel offset the track is 182 pixels wide, so progress 0.5
        // gives a 91-pixel fill ending at 100.
        int width = (int) ((viewWidth - offset * 2) * progress);
        progressRect.set(offset, offset, progress == 1.0f ? viewWidth - offset : offset + width, viewHeight - offset);
        setMeasuredDimension(viewWidth, viewHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mPaint.setColor(Color.parseColor("#822BF7"));
        canvas.drawRoundRect(outerRect, outerRadius, outerRadius, mPaint);

        mPaint.setColor(Color.parseColor("#6701D1"));
        canvas.drawRoundRect(innerRect, innerRadius, innerRadius, mPaint);

        // A progress of 0 skips the fill entirely.
        if (progress != 0) {
            mPaint.setColor(Color.parseColor("#FEC239"));
            canvas.drawRoundRect(progressRect, innerRadius, innerRadius, mPaint);
        }

    }

    public void setProgress(float progress) {
        Log.i(TAG, "setProgress: progress = "+progress);
        this.progress = progress;
        int width = (int) ((viewWidth-offset*2) * progress);
        // Exactly 1.0 pins the fill to the track's right edge instead of using the truncated
        // width.
        if (progress ==1.0f){
            progressRect.set(offset, offset, viewWidth-offset, viewHeight - offset);
        } else {
            progressRect.set(offset, offset, offset + width, viewHeight - offset);
        }
        // Requests a redraw only, with no new measure.
        invalidate();
    }
}
