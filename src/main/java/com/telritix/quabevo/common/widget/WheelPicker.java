/*
 * Draws a list as a vertical wheel, keeping its own scrollY in pixels, where item i sits centred
 * when scrollY equals i times itemHeight. Drags move scrollY through scrollBy, which clamps it and
 * reports each new nearest item; on release a fling is computed only to find its end, which is
 * snapped to a row and animated by the OverScroller, while computeScroll copies the animated
 * offset back into scrollY. settle fixes currentPosition and notifies the listener as soon as the
 * target is chosen, before any animation ends.
 */
package com.telritix.quabevo.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.OverScroller;

import java.text.Format;
import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of items (numbers, labels): drag or fling it, it settles on one item, which is
 * drawn in the middle, larger and darker. The listener hears each item passing the middle
 * (onWheelChanged) and the item it settles on (onWheelSelected).
 */
public class WheelPicker<T> extends View {

    public interface OnWheelChangeListener<T> {
        default void onWheelChanged(T item, int position) {
        }

        default void onWheelSelected(T item, int position) {
        }
    }

    private static final int VISIBLE_ITEMS = 5;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final OverScroller scroller;
    private List<T> dataList = new ArrayList<>();
    private Format dataFormat;
    private String maximumWidthText = "";
    private OnWheelChangeListener<T> listener;
    private VelocityTracker velocityTracker;
    /**
     * Row height in pixels, 2.2 times the base text size: with scaledDensity 2 the text is 36px
     * and rows are (int) 79.2 = 79px.
     */
    private int itemHeight;
    private int scrollY;
    private float lastTouchY;
    /**
     * Kept within the list by every setter, or 0 for an empty list.
     */
    private int currentPosition;
    private final float textSize;

    public WheelPicker(Context context) {
        this(context, null);
    }

    public WheelPicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scroller = new OverScroller(context);
        textSize = 18 * context.getResources().getDisplayMetrics().scaledDensity;
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(textSize);
        itemHeight = (int) (textSize * 2.2f);
    }

    public void setDataList(List<T> dataList) {
        // Null becomes an empty list; the given list is stored, not copied, so the caller's later
        // changes show at the next draw.
        this.dataList = dataList == null ? new ArrayList<>() : dataList;
        if (currentPosition >= this.dataList.size()) {
            currentPosition = Math.max(0, this.dataList.size() - 1);
        }
        // Re-aligns the wheel on the kept or clamped position without notifying the listener: 10
        // items at position 7 replaced by 5 items moves to 4.
        scrollY = currentPosition * itemHeight;
        requestLayout();
        invalidate();
    }

    public List<T> getDataList() {
        return dataList;
    }

    public void setDataFormat(Format format) {
        dataFormat = format;
        invalidate();
    }

    /** The widest text an item can have (sizes the wheel). */
    public void setItemMaximumWidthText(String text) {
        maximumWidthText = text == null ? "" : text;
        requestLayout();
    }

    public void setOnWheelChangeListener(OnWheelChangeListener<T> listener) {
        this.listener = listener;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(int position, boolean animated) {
        if (dataList.isEmpty()) {
            return;
        }
        position = Math.max(0, Math.min(position, dataList.size() - 1));
        scroller.forceFinished(true);
        if (animated) {
            scroller.startScroll(0, scrollY, 0, position * itemHeight - scrollY, 250);
            postInvalidateOnAnimation();
        } else {
            scrollY = position * itemHeight;
            invalidate();
        }
        // Runs right away in both modes, so the listener hears the target before an animation
        // finishes.
        settle(position);
    }

    private String text(T item) {
        if (item == null) {
            return "";
        }
        return dataFormat != null ? dataFormat.format(item) : item.toString();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Widest text plus padding plus one row height of extra room; resolveSize then honours an
        // exact or at-most size from the parent.
        int width = (int) paint.measureText(maximumWidthText) + getPaddingLeft() + getPaddingRight() + itemHeight;
        int height = itemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (dataList.isEmpty()) {
            return;
        }
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        // Index range of items near the centre: at scrollY 237 with 79px rows the centre is item
        // 3, so items 0 to 6 are drawn, cut to the list bounds.
        int first = Math.max(0, scrollY / itemHeight - VISIBLE_ITEMS / 2 - 1);
        int last = Math.min(dataList.size() - 1, scrollY / itemHeight + VISIBLE_ITEMS / 2 + 1);
        for (int i = first; i <= last; i++) {
            float offset = i * itemHeight - scrollY;
            // Distance from the centre as a fraction of two and a half rows, capped at 1: item 4
            // at offset 79 gives 79 / 197.5 = 0.4.
            float distance = Math.min(1f, Math.abs(offset) / (itemHeight * (VISIBLE_ITEMS / 2f)));
            // Text shrinks by up to 30%: at 0.4 a 36px size becomes 36 x 0.88 = 31.68px.
            paint.setTextSize(textSize * (1f - 0.3f * distance));
            // Dark only within half a row of the centre (0.2 x 2.5 rows).
            paint.setColor(distance < 0.2f ? Color.parseColor("#FF222222") : Color.parseColor("#FF999999"));
            float baseline = centerY + offset - (paint.descent() + paint.ascent()) / 2f;
            canvas.drawText(text(dataList.get(i)), centerX, baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (dataList.isEmpty()) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                lastTouchY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                scrollBy((int) (lastTouchY - event.getY()));
                lastTouchY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000);
                // Negated because moving the finger up gives a negative y velocity but must raise
                // scrollY.
                int velocity = (int) -velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                int max = (dataList.size() - 1) * itemHeight;
                // Used only to learn where a fling within 0..max would stop; it is cancelled two
                // lines on.
                scroller.fling(0, scrollY, 0, velocity, 0, 0, 0, max);
                // Snaps that end to the nearest row: a final 200 with 79px rows rounds 2.53 to 3,
                // target 237.
                int target = Math.round((float) scroller.getFinalY() / itemHeight) * itemHeight;
                scroller.forceFinished(true);
                scroller.startScroll(0, scrollY, 0, target - scrollY, 300);
                postInvalidateOnAnimation();
                settle(target / itemHeight);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void scrollBy(int dy) {
        int max = (dataList.size() - 1) * itemHeight;
        scrollY = Math.max(0, Math.min(max, scrollY + dy));
        int position = Math.round((float) scrollY / itemHeight);
        if (position != currentPosition) {
            currentPosition = position;
            if (listener != null) {
                listener.onWheelChanged(dataList.get(position), position);
            }
        }
        invalidate();
    }

    /**
     * Reports the position as both changed and selected, even when it equals the current one.
     */
    private void settle(int position) {
        currentPosition = position;
        if (listener != null) {
            listener.onWheelChanged(dataList.get(position), position);
            listener.onWheelSelected(dataList.get(position), position);
        }
    }

    @Override
    public void computeScroll() {
        // Only while the scroller runs; this path updates scrollY without listener calls, since
        // settle already reported the target.
        if (scroller.computeScrollOffset()) {
            scrollY = scroller.getCurrY();
            invalidate();
        }
    }
}
