/*
 * Turns each adapter item into a child view and places the children left to right. A new line
 * starts when the next child would not fit, or, in fixed mode, after every columnSize children,
 * which are all forced to the same width. A DataSetObserver registered in setAdapter calls rebuild
 * on every data change. rebuild drops all children and creates fresh ones. onMeasure and onLayout
 * run the same wrapping walk, so they must be changed together, or the laid-out lines will not
 * match the measured height.
 */
package com.telritix.quabevo.room.room.create;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Lays out the views of a BaseAdapter as tags flowing in lines (tagSpacing apart, lines
 * lineSpacing apart); with isFixed every line has columnSize tags of equal width. A tap on a tag
 * reports its position.
 */
public class TagCloudLayout extends ViewGroup {
    private final TagCloudConfiguration config;
    private BaseAdapter adapter;
    private OnItemClickListener itemClickListener;
    /**
     * Only onChanged is handled, so each change recreates every child view from the adapter.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            rebuild();
        }
    };

    public TagCloudLayout(Context context) {
        this(context, null);
    }

    public TagCloudLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        config = new TagCloudConfiguration(context, attrs);
    }

    /**
     * The previous adapter is unregistered first, so its later changes no longer rebuild this
     * view.
     */
    public void setAdapter(BaseAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        adapter.registerDataSetObserver(observer);
        rebuild();
    }

    public void setItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    private void rebuild() {
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Copied into a final local so each click lambda reports its own position, not the
            // loop's last value.
            final int position = i;
            // A null convertView makes the adapter build a new view each time; the old children
            // were all removed just above.
            View child = adapter.getView(i, null, this);
            child.setOnClickListener(v -> {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(position);
                }
            });
            addView(child);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int columns = Math.max(1, config.getColumnSize());
        // The inner width shared per column after the gaps, with integer division; e.g. width 300,
        // three columns and tagSpacing 10 give (300 - 20) / 3 = 93.
        int fixedWidth = (width - config.getTagSpacing() * (columns - 1)) / columns;
        int x = 0;
        int lineHeight = 0;
        int height = 0;
        int inLine = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (config.isFixed()) {
                child.measure(MeasureSpec.makeMeasureSpec(Math.max(0, fixedWidth), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            } else {
                child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            }
            // A line wraps only once it holds something, so a lone tag is never pushed down; with
            // width 300, tags 100 wide and spacing 10, x is 220 after two tags, and the third (220
            // + 100 > 300) starts a new line.
            boolean wrap = config.isFixed() ? inLine == columns : x > 0 && x + child.getMeasuredWidth() > width;
            if (wrap) {
                height += lineHeight + config.getLineSpacing();
                x = 0;
                lineHeight = 0;
                inLine = 0;
            }
            x += child.getMeasuredWidth() + config.getTagSpacing();
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
            inLine++;
        }
        // Each line adds its tallest child, with lineSpacing between lines; with no children only
        // the padding remains.
        height += lineHeight + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l - getPaddingLeft() - getPaddingRight();
        int columns = Math.max(1, config.getColumnSize());
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        int inLine = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            // Same test as in onMeasure, offset by the left padding because x here starts at
            // getPaddingLeft().
            boolean wrap = config.isFixed() ? inLine == columns : x > getPaddingLeft() && x - getPaddingLeft() + w > width;
            if (wrap) {
                y += lineHeight + config.getLineSpacing();
                x = getPaddingLeft();
                lineHeight = 0;
                inLine = 0;
            }
            child.layout(x, y, x + w, y + child.getMeasuredHeight());
            x += w + config.getTagSpacing();
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
            inLine++;
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
