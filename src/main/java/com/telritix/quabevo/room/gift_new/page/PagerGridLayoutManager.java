/*
 * Derives every layout and scroll from a single horizontal offset, offsetX. fill scraps the
 * attached views and re-adds only the items of the pages that overlap the visible width, each
 * placed by its page and cell and shifted left by offsetX. scrollHorizontallyBy keeps the offset
 * between 0 and the start of the last page. Once scrolling stops, onScrollStateChanged
 * smooth-scrolls to the nearest page boundary. scrollToPosition only records the target page, and
 * the jump happens in the next onLayoutChildren.
 */
package com.telritix.quabevo.room.gift_new.page;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Lays items out in horizontal pages of rows x columns, filled row by row inside each page (item 0
 * top left, item columns-1 top right, item rows*columns on the next page). The list scrolls
 * sideways and settles on whole pages.
 */
public class PagerGridLayoutManager extends RecyclerView.LayoutManager {
    private final int rows;
    private final int columns;
    /**
     * Pixels scrolled from the start of page 0; held between 0 and maxOffset after each layout or
     * scroll.
     */
    private int offsetX;
    /**
     * Page to jump to at the next layout, or -1 for none; it defers the jump until a layout pass,
     * where the page width is read.
     */
    private int pendingPage = -1;

    public PagerGridLayoutManager(int rows, int columns) {
        this.rows = Math.max(1, rows);
        this.columns = Math.max(1, columns);
    }

    private int pageSize() {
        return rows * columns;
    }

    private int pageWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    private int pageHeight() {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    public int getPageCount() {
        // Rounded up: 10 items at 2 rows by 4 columns give (10+7)/8 = 2 pages.
        return (getItemCount() + pageSize() - 1) / pageSize();
    }

    public int getCurrentPage() {
        int width = pageWidth();
        // Nearest page by offset: width 1000 and offset 1400 give (1400+500)/1000 = 1.
        return width <= 0 ? 0 : (offsetX + width / 2) / width;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean canScrollHorizontally() {
        return true;
    }

    private int maxOffset() {
        // Offset at which the last page fills the view; 0 for zero or one page.
        return Math.max(0, (getPageCount() - 1) * pageWidth());
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getItemCount() == 0) {
            removeAndRecycleAllViews(recycler);
            offsetX = 0;
            return;
        }
        if (pendingPage >= 0) {
            offsetX = pendingPage * pageWidth();
            pendingPage = -1;
        }
        // Pulls the offset back when the item count has shrunk or the width has changed, so it
        // never points past the last page.
        offsetX = Math.min(offsetX, maxOffset());
        fill(recycler);
    }

    private void fill(RecyclerView.Recycler recycler) {
        // Every pass rebuilds from scratch: all views go to scrap and the visible positions are
        // fetched again through the recycler.
        detachAndScrapAttachedViews(recycler);
        int width = pageWidth();
        int height = pageHeight();
        if (width <= 0 || height <= 0) {
            return;
        }
        // Integer division, so leftover pixels stay empty at the right and bottom of each page.
        int itemWidth = width / columns;
        int itemHeight = height / rows;
        int firstPage = offsetX / width;
        // Only pages crossing the visible range are laid out: offset 1400 with width 1000 gives
        // pages 1 and 2, capped at the last page.
        int lastPage = Math.min(getPageCount() - 1, (offsetX + width - 1) / width);
        for (int page = firstPage; page <= lastPage; page++) {
            int start = page * pageSize();
            int end = Math.min(getItemCount(), start + pageSize());
            for (int position = start; position < end; position++) {
                int index = position - start;
                // Page start plus column cell minus the scroll: with 4 columns of 250 and offset
                // 1400, index 5 on page 1 lands at 1000+250-1400 = -150 past the left padding.
                int left = getPaddingLeft() + page * width + (index % columns) * itemWidth - offsetX;
                int top = getPaddingTop() + (index / columns) * itemHeight;
                View child = recycler.getViewForPosition(position);
                addView(child);
                child.measure(View.MeasureSpec.makeMeasureSpec(itemWidth, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(itemHeight, View.MeasureSpec.EXACTLY));
                layoutDecorated(child, left, top, left + itemWidth, top + itemHeight);
            }
        }
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int target = Math.max(0, Math.min(maxOffset(), offsetX + dx));
        int consumed = target - offsetX;
        // At either end nothing is consumed, and returning 0 tells RecyclerView that this scroll
        // was not used.
        if (consumed == 0) {
            return 0;
        }
        offsetX = target;
        fill(recycler);
        return consumed;
    }

    @Override
    public void onScrollStateChanged(int state) {
        // settle on the nearest whole page once a drag or fling stops
        if (state == RecyclerView.SCROLL_STATE_IDLE && pageWidth() > 0 && offsetX % pageWidth() != 0) {
            // The RecyclerView is reached through a laid-out child, so nothing settles while no
            // item is attached.
            View child = getChildCount() > 0 ? getChildAt(0) : null;
            if (child != null && child.getParent() instanceof RecyclerView) {
                ((RecyclerView) child.getParent()).smoothScrollBy(getCurrentPage() * pageWidth() - offsetX, 0);
            }
        }
    }

    @Override
    public void scrollToPosition(int position) {
        if (position < 0 || position >= getItemCount()) {
            return;
        }
        pendingPage = position / pageSize();
        requestLayout();
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        if (position < 0 || position >= getItemCount() || pageWidth() <= 0) {
            return;
        }
        // Scrolls by the distance to the start of the item's page, not to the item itself.
        recyclerView.smoothScrollBy((position / pageSize()) * pageWidth() - offsetX, 0);
    }
}
