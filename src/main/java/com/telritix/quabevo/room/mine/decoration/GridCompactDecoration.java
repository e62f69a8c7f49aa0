/*
 * Sets item spacing for a two-column grid: even layout positions count as the start column and odd
 * ones as the end column, each getting 15dp on its outer side, 5dp toward the middle, 8dp above
 * and 2dp below. Under right-to-left layout the left and right values swap, so the 15dp stays on
 * the screen edge. Offsets are set only when the manager is a GridLayoutManager; otherwise the
 * zero offsets from the super call remain.
 */
package com.telritix.quabevo.room.mine.decoration;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telritix.quabevo.common.LayoutUtils;
import com.telritix.quabevo.common.util.DisplayUtils;

public class GridCompactDecoration extends RecyclerView.ItemDecoration {

    public static int SPACE = DisplayUtils.dpToPx(1);
    private Context mContext;

    public GridCompactDecoration(Context context) {
        mContext = context;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            // A view with no layout position yields -1, and -1 % 2 is -1 in Java, so it takes the
            // end-column branch.
            int itemPosition = parent.getChildLayoutPosition(view);
            // Parity matches the column only with two spans of width one; position 3, for example,
            // is the end column and in LTR gets left 5dp and right 15dp.
            if (itemPosition % 2 == 0) {
                //左边
                if (LayoutUtils.isRtlLayout(mContext)) {
                    outRect.left = DisplayUtils.dpToPx(5);
                    outRect.right = DisplayUtils.dpToPx(15);
                } else {
                    outRect.left = DisplayUtils.dpToPx(15);
                    outRect.right = DisplayUtils.dpToPx(5);
                }
                // Neighbouring columns end up 10dp apart (5dp each) and rows 10dp apart (2dp below
                // plus 8dp above).
                outRect.top = DisplayUtils.dpToPx(8);
                outRect.bottom = DisplayUtils.dpToPx(2);
            } else {
                if (LayoutUtils.isRtlLayout(mContext)) {
                    outRect.left = DisplayUtils.dpToPx(15);
                    outRect.right = DisplayUtils.dpToPx(5);
                } else {
                    outRect.left = DisplayUtils.dpToPx(5);
                    outRect.right = DisplayUtils.dpToPx(15);
                }
                outRect.top = DisplayUtils.dpToPx(8);
                outRect.bottom = DisplayUtils.dpToPx(2);
            }
        }
    }
}
