/*
 * Headers live in space that the decoration reserves: getItemOffsets adds headerHeight above each
 * section's first row, onDraw paints the header into that gap, and onDrawOver paints the current
 * section's header at the top, over the rows. All three rely on isSectionStart, which compares a
 * row's name from the provider with the previous row's name.
 */
package com.telritix.quabevo.room.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws a section header (for example a friend list's first letter) above the first row of each
 * section, and keeps the current section's header pinned at the top of the list.
 */
public class SectionItemDecoration extends RecyclerView.ItemDecoration {

    private final SectionNameProvider provider;
    private final Paint backgroundPaint = new Paint();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int headerHeight;
    private final int textPadding;

    public interface SectionNameProvider {
        /**
         * Called with layout positions; an empty or null name means the row belongs to no section.
         */
        String getSectionName(int layoutPosition);
    }

    public SectionItemDecoration(Context context, SectionNameProvider provider) {
        this.provider = provider;
        float density = context.getResources().getDisplayMetrics().density;
        // Sizes are given in dp: at density 3 the header is 84 px tall and the text starts 45 px
        // in.
        headerHeight = (int) (28 * density);
        textPadding = (int) (15 * density);
        backgroundPaint.setColor(Color.parseColor("#F5F6F8"));
        textPaint.setColor(Color.parseColor("#888888"));
        textPaint.setTextSize(13 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    private boolean isSectionStart(int position) {
        String name = provider.getSectionName(position);
        if (TextUtils.isEmpty(name)) {
            return false;
        }
        // Row 0 with a name always starts a section; any other row starts one when its name
        // differs from the row before, e.g. B after A.
        return position == 0 || !TextUtils.equals(name, provider.getSectionName(position - 1));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildLayoutPosition(view);
        // Rows not yet laid out get no extra space.
        outRect.top = position != RecyclerView.NO_POSITION && isSectionStart(position) ? headerHeight : 0;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildLayoutPosition(child);
            if (position != RecyclerView.NO_POSITION && isSectionStart(position)) {
                // Drawn in the gap that getItemOffsets left, just above the row.
                drawHeader(c, parent, child.getTop() - headerHeight, provider.getSectionName(position));
            }
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildCount() == 0) {
            return;
        }
        View first = parent.getChildAt(0);
        int position = parent.getChildLayoutPosition(first);
        String name = position == RecyclerView.NO_POSITION ? null : provider.getSectionName(position);
        if (TextUtils.isEmpty(name)) {
            return;
        }
        int top = 0;
        // The next section's header pushes the pinned one up as it arrives.
        if (parent.getChildCount() > 1 && isSectionStart(position + 1)) {
            // e.g. with an 84 px header and the first row's bottom at 50, the pinned header is
            // drawn from -34; once that bottom is 84 or more, top stays 0.
            top = Math.min(0, first.getBottom() - headerHeight);
        }
        drawHeader(c, parent, top, name);
    }

    private void drawHeader(Canvas c, RecyclerView parent, int top, String name) {
        c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + headerHeight, backgroundPaint);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // fm.top is negative, so this centers the text between its top and bottom metrics within
        // the header.
        float baseline = top + (headerHeight - fm.bottom - fm.top) / 2f;
        c.drawText(name, parent.getPaddingLeft() + textPadding, baseline, textPaint);
    }
}
