/*
 * Clips the image to a six-point hexagon rebuilt from the current size on every draw, then
 * restores the canvas so later drawing is not clipped.
 */
package com.telritix.quabevo.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image cut to a hexagon with flat top and bottom (family covers).
 */
public class HexagonView extends AppCompatImageView {

    private final Path clipPath = new Path();

    public HexagonView(Context context) {
        this(context, null);
    }

    public HexagonView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HexagonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        clipPath.reset();
        // Corners sit at a quarter and three quarters of the width on top and bottom, and at
        // mid-height on both sides: for 200 x 180 the points are (50,0), (150,0), (200,90),
        // (150,180), (50,180), (0,90).
        clipPath.moveTo(w / 4f, 0);
        clipPath.lineTo(w * 3f / 4f, 0);
        clipPath.lineTo(w, h / 2f);
        clipPath.lineTo(w * 3f / 4f, h);
        clipPath.lineTo(w / 4f, h);
        clipPath.lineTo(0, h / 2f);
        clipPath.close();
        canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
