/*
 * Clips what its children draw to a rounded rectangle the size of the layout; clipping happens in
 * dispatchDraw, so the layout's own background, drawn earlier, keeps square corners.
 */
package com.telritix.quabevo.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A FrameLayout whose children are cut to rounded corners.
 */
public class RadiusFrameLayout extends FrameLayout {

    private final Path clipPath = new Path();
    private float radius;

    public RadiusFrameLayout(Context context) {
        this(context, null);
    }

    public RadiusFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RadiusFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Default radius is 8dp in pixels: at density 3 that is 24px.
        radius = 8 * context.getResources().getDisplayMetrics().density;
    }

    /**
     * Takes pixels, not dp; 0 gives square corners.
     */
    public void setRadius(float radius) {
        this.radius = radius;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        clipPath.reset();
        // Rebuilt on each draw, so a size change needs no extra handling.
        clipPath.addRoundRect(0, 0, getWidth(), getHeight(), radius, radius, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clipPath);
        super.dispatchDraw(canvas);
        canvas.restore();
    }
}
