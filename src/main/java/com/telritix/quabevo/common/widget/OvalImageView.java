/*
 * Draws the image inside an oval that fills the view, a circle only when width equals height, and
 * after restoring the canvas strokes an optional ring over the edge.
 */
package com.telritix.quabevo.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image cut to the largest circle (oval) of the view, with an optional ring around it
 * (avatars).
 */
public class OvalImageView extends AppCompatImageView {

    private final Path clipPath = new Path();
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float strokeWidth;

    public OvalImageView(Context context) {
        this(context, null);
    }

    public OvalImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OvalImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        strokePaint.setStyle(Paint.Style.STROKE);
        // Colour 0 means no ring, so the ring stays off until a non-zero colour and a positive
        // width are both set.
        strokePaint.setColor(0);
    }

    /** Colour of the ring. */
    public void setStrokeColot(int color) {
        strokePaint.setColor(color);
        invalidate();
    }

    public void setStrokeWidth(float width) {
        strokeWidth = width;
        strokePaint.setStrokeWidth(width);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        clipPath.reset();
        clipPath.addOval(0, 0, w, h, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restore();
        if (strokeWidth > 0 && strokePaint.getColor() != 0) {
            // Insets the oval by half the stroke so the whole ring stays inside the view: a 4px
            // stroke is centred 2px in and covers the outer 4px.
            float half = strokeWidth / 2f;
            canvas.drawOval(half, half, w - half, h - half, strokePaint);
        }
    }
}
