/*
 * Clips the image content to a rounded rectangle spanning the view, rebuilt on every draw; the
 * background, drawn before onDraw, keeps square corners.
 */
package com.telritix.quabevo.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image with rounded corners (covers, themes).
 */
public class RadiusImageView extends AppCompatImageView {

    private final Path clipPath = new Path();
    private float radius;

    public RadiusImageView(Context context) {
        this(context, null);
    }

    public RadiusImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RadiusImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Defaults to 8dp in pixels, e.g. 8 x 2.75 = 22px at density 2.75.
        radius = 8 * context.getResources().getDisplayMetrics().density;
    }

    /**
     * Radius is in pixels; invalidate redraws with the new clip.
     */
    public void setRadius(float radius) {
        this.radius = radius;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        clipPath.reset();
        clipPath.addRoundRect(0, 0, getWidth(), getHeight(), radius, radius, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        // Restoring drops the clip, so the foreground drawn after onDraw is not cut.
        canvas.restore();
    }
}
