/*
 * Fills its whole area with a rounded rectangle of 8dp corner radius in the colour given to
 * setColor, transparent until then. onMeasure takes the spec sizes as they are and stores them in
 * bounds, which onDraw fills.
 */
package com.telritix.quabevo.room.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.telritix.quabevo.common.util.DisplayUtils;

public class TopicItemBgView extends View {
    public static final String TAG = TopicItemBgView.class.getSimpleName();
    private Paint mPaint;
    private RectF bounds;
    private int radius;

    public TopicItemBgView(Context context) {
        this(context, null);
    }

    public TopicItemBgView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopicItemBgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        bounds = new RectF();
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.TRANSPARENT);
        // Radius is converted once to whole pixels and used for both corner axes.
        radius = DisplayUtils.dpToPx(8);
    }

    /**
     * The size does not change, so a redraw is enough and no new layout is requested.
     */
    public void setColor(int color) {
        mPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The spec size is used whatever the mode, so wrap_content takes all the space the parent
        // offers and an unspecified spec gives whatever size it carries.
        int size_w = MeasureSpec.getSize(widthMeasureSpec);
        int size_h = MeasureSpec.getSize(heightMeasureSpec);
        Log.i(TAG, "onMeasure: size_w = " + size_w + ",size_h =" + size_h);

        bounds.set(0, 0, size_w, size_h);
        setMeasuredDimension(size_w, size_h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRoundRect(bounds, radius, radius, mPaint);
    }
}
