/*
 * Tracks the pages of an attached RecyclerView. setRecyclerView moves the scroll listener from any
 * earlier list to the new one. When the list goes idle, the listener rounds the horizontal scroll
 * offset to a whole list width and passes the page to onPageSelected, which stores currentPage,
 * redraws and forwards to the optional listener. The page count is the adapter's item count
 * divided by pageColumn, rounded up, and drives both the measured width and the dots drawn. After
 * the adapter's size changes, notifyDataSetChanged must be called so the indicator measures and
 * draws the new count.
 */
package com.telritix.quabevo.room.gift.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Row of dots under a horizontally paged RecyclerView: one dot per page of pageColumn items, the
 * current page filled. Scrolling the list moves the selection.
 */
public class CircleRecyclerPageIndicator extends View implements PageIndicator {
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private final float gap;
    private RecyclerView recyclerView;
    private OnPageChangeListener listener;
    private int pageColumn = 1;
    /**
     * Index of the filled dot; it changes only through onPageSelected.
     */
    private int currentPage;

    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView view, int newState) {
            onPageScrollStateChanged(newState);
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                int width = view.getWidth();
                if (width > 0) {
                    // Rounds to the nearest page, taking one page as one list width: with width
                    // 1000, an offset of 1600 gives (1600+500)/1000 = 2.
                    int page = (view.computeHorizontalScrollOffset() + width / 2) / width;
                    if (page != currentPage) {
                        onPageSelected(page);
                    }
                }
            }
        }
    };

    public CircleRecyclerPageIndicator(Context context) {
        this(context, null);
    }

    public CircleRecyclerPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        radius = 3 * density;
        gap = 6 * density;
        fillPaint.setColor(Color.WHITE);
        strokePaint.setColor(Color.argb(0x66, 0xff, 0xff, 0xff));
    }

    private int getPageCount() {
        if (recyclerView == null || recyclerView.getAdapter() == null) {
            return 0;
        }
        int count = recyclerView.getAdapter().getItemCount();
        // Rounds up so a part-filled last page still gets a dot: 9 items with pageColumn 4 give
        // (9+3)/4 = 3.
        return (count + pageColumn - 1) / pageColumn;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int pages = getPageCount();
        // The dots, the gaps between them and the padding: at density 2 (radius 6, gap 12), three
        // pages need 36+24 = 60 px before padding.
        int width = (int) (pages * 2 * radius + Math.max(0, pages - 1) * gap) + getPaddingLeft() + getPaddingRight();
        int height = (int) (2 * radius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int pages = getPageCount();
        // No dots are drawn for zero or one page, although the measured width still makes room for
        // a single dot.
        if (pages <= 1) {
            return;
        }
        float total = pages * 2 * radius + (pages - 1) * gap;
        // Centres the row: starts half the leftover width in, at the first dot's centre.
        float x = (getWidth() - total) / 2 + radius;
        float y = getHeight() / 2f;
        for (int i = 0; i < pages; i++) {
            canvas.drawCircle(x, y, radius, i == currentPage ? fillPaint : strokePaint);
            x += 2 * radius + gap;
        }
    }

    @Override
    public void notifyDataSetChanged() {
        requestLayout();
        invalidate();
    }

    @Override
    public void setCurrentItem(int position) {
        if (recyclerView == null) {
            return;
        }
        // Scrolls to the first item of that page and marks the page selected at once, without
        // waiting for the idle state.
        recyclerView.smoothScrollToPosition(position * pageColumn);
        onPageSelected(position);
    }

    @Override
    public void setOnPageChangeListener(OnPageChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void setRecyclerView(RecyclerView view) {
        // Setting the same list again would otherwise register the scroll listener twice.
        if (recyclerView == view) {
            return;
        }
        if (recyclerView != null) {
            recyclerView.removeOnScrollListener(scrollListener);
        }
        recyclerView = view;
        if (view != null) {
            view.addOnScrollListener(scrollListener);
        }
        notifyDataSetChanged();
    }

    @Override
    public void setRecyclerView(RecyclerView view, int pageColumn) {
        setPageColumn(pageColumn);
        setRecyclerView(view);
    }

    @Override
    public void setPageColumn(int column) {
        // Kept at least 1 so the page count never divides by zero.
        pageColumn = Math.max(1, column);
        notifyDataSetChanged();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onPageSelected(int position) {
        currentPage = position;
        invalidate();
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }
}
