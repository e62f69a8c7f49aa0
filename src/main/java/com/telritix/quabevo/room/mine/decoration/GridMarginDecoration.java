/*
 * Gives each item of a two-column grid 15dp on its outer side and 5dp toward the other column,
 * 10dp above and nothing below, swapping left and right under right-to-left layout. The column is
 * read from layout position parity, so positions 0, 2, 4 take the start-side values. Nothing is
 * set unless the manager is a GridLayoutManager.
 */
package com.telritix.quabevo.room.mine.decoration;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telritix.quabevo.common.LayoutUtils;
import com.telritix.quabevo.common.util.DisplayUtils;

public class GridMarginDecoration extends RecyclerView.ItemDecoration {

    public static int SPACE = DisplayUtils.dpToPx(1);
    private Context mContext;

    public GridMarginDecoration(Context context) {
        mContext = context;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            int itemPosition = parent.getChildLayoutPosition(view);
            // A view with no layout position yields -1, and -1 % 2 is -1 in Java, so it lands in
            // the end-column branch.
            if (itemPosition % 2 == 0) {
                //左边
                if (LayoutUtils.isRtlLayout(mContext)) {
                    // In RTL the start column sits on the right, so its 15dp moves to
                    // outRect.right.
                    outRect.left = DisplayUtils.dpToPx(5);
                    outRect.right = DisplayUtils.dpToPx(15);
                } else {
                    outRect.left = DisplayUtils.dpToPx(15);
                    outRect.right = DisplayUtils.dpToPx(5);
                }

                // With bottom 0, rows are separated by the lower row's 10dp top alone, and the
                // first row keeps 10dp above it.
                outRect.top = DisplayUtils.dpToPx(10);
                outRect.bottom = DisplayUtils.dpToPx(0);
            } else {
                if (LayoutUtils.isRtlLayout(mContext)) {
                    outRect.left = DisplayUtils.dpToPx(15);
                    outRect.right = DisplayUtils.dpToPx(5);
                } else {
                    outRect.left = DisplayUtils.dpToPx(5);
                    outRect.right = DisplayUtils.dpToPx(15);
                }
                outRect.top = DisplayUtils.dpToPx(10);
                outRect.bottom = DisplayUtils.dpToPx(0);
            }
        }
    }

}
