/*
 * onDraw draws two arcs over the same bounds: a full translucent ring as the track and, on top of
 * it, an arc sweeping clockwise from the top by progress times 360 degrees.
 */
package com.telritix.quabevo.room.widget.giftreward;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Ring of the gift reward countdown (room_gift_reward): a grey track with the remaining part drawn
 * over it clockwise from the top.
 */
public class CircleProgressCountdownView extends View {

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    /**
     * Fraction of the ring drawn; 1 covers the whole circle.
     */
    private float progress = 1f;

    public CircleProgressCountdownView(Context context) {
        this(context, null);
    }

    public CircleProgressCountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 3 dp, e.g. 9 px at density 3, shared by both paints.
        float stroke = 3 * getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(stroke);
        trackPaint.setColor(Color.parseColor("#33FFFFFF"));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(Color.parseColor("#FFFFD84D"));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Inset by half the stroke so the stroke's outer edge stays inside the view.
        float inset = progressPaint.getStrokeWidth() / 2;
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(bounds, 0, 360, false, trackPaint);
        // -90 degrees is 12 o'clock; a progress of 0.25 sweeps 90 degrees, to 3 o'clock.
        canvas.drawArc(bounds, -90, 360 * progress, false, progressPaint);
    }
}
