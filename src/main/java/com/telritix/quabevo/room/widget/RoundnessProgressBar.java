/*
 * Turns the inherited HorizontalProgressBar into a ring: a full circle in unreachedColor, a
 * reachedColor arc from the top that sweeps clockwise in proportion to progress over max, and an
 * optional filled dot at the arc's end. The constructor gives the reached stroke the unreached
 * stroke width and reads the radius from the round_radius attribute, defaulting to 30dp. onMeasure
 * then forces a square size and recomputes the radius so the circle and its stroke fit inside the
 * padding, and onDraw uses that radius.
 */
package com.telritix.quabevo.room.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.telritix.quabevo.room.R;

public class RoundnessProgressBar extends HorizontalProgressBar {
    private int maxStrokeWidth;
    private boolean showSmallCircle=false;
    private int mRadius;
    public RoundnessProgressBar(Context context) {
        this(context,null);
    }

    public RoundnessProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        mRadius = dpToPx( 30);
        reachedBarHeight = unreachedBarHeight;

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressBar);
        mRadius = (int) a.getDimension(R.styleable.RoundProgressBar_round_radius, mRadius);
        a.recycle();

        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
       
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        maxStrokeWidth =  Math.max(reachedBarHeight, unreachedBarHeight);
        // Desired side is the diameter plus the thicker stroke and horizontal padding; with a 90px
        // radius, a 6px stroke and no padding that is 186px.
        int width = mRadius * 2 + maxStrokeWidth  +  getPaddingLeft() + getPaddingRight();
        int size = resolveSize(width, widthMeasureSpec);
        // Height is resolved against the same desired width and the smaller result is used,
        // keeping the view square.
        int height = resolveSize(width, heightMeasureSpec);
        int realWidth=Math.min(size, height);
        // The radius is refitted to the final size; if the parent allows only 150px, it becomes
        // (150 - 6) / 2 = 72px.
        mRadius=(realWidth-getPaddingRight()-getPaddingLeft()-maxStrokeWidth)/2;
        setMeasuredDimension(realWidth, realWidth);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        canvas.save();

        // Shifting by half the stroke keeps the whole stroke inside the padded area.
        canvas.translate(getPaddingLeft() + maxStrokeWidth / 2, getPaddingTop() + maxStrokeWidth / 2);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(unreachedColor);

        mPaint.setStrokeWidth(unreachedBarHeight);
        canvas.drawCircle(mRadius, mRadius, mRadius, mPaint);
        mPaint.setColor(reachedColor);
        mPaint.setStrokeWidth(reachedBarHeight);

        // For example progress 25 of max 100 gives a 90 degree sweep; the start angle 270 is the
        // top of the circle, since Android measures angles clockwise from three o'clock.
        float sweepAngle = getProgress() * 1.0f / getMax() * 360;
        canvas.drawArc(new RectF(0, 0, mRadius * 2, mRadius * 2), 270 , sweepAngle, false, mPaint);

        mPaint.setStyle(Paint.Style.FILL);
        if(showSmallCircle){
            mPaint.setAntiAlias(true);
            mPaint.setDither(true);
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(reachedColor);
            float radianf=(float)Math.abs(sweepAngle*Math.PI/180);
            // The dot centre is (r + r·sin θ, r − r·cos θ) inside the circle's box, so θ = 0 is
            // the top; with r = 72 and a 90 degree sweep it sits at (144, 72), and its radius is
            // defaultTextOffset.
            canvas.drawCircle((float) Math.abs(Math.sin(radianf) * mRadius + mRadius), (float) Math.abs(mRadius - Math.cos(radianf) * mRadius), defaultTextOffset, mPaint);
        }
        canvas.restore();
    }

    /**
     * Only stores the flag; it takes effect on the next draw.
     */
    public void setIsShowSmallCicle(boolean isShow){
        this.showSmallCircle=isShow;
    }

}
