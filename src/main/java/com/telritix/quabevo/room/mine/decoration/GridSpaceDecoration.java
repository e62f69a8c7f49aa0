package com.telritix.quabevo.room.mine.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telritix.quabevo.common.util.DisplayUtils;

public class GridSpaceDecoration extends RecyclerView.ItemDecoration {
    /**
     * Default spacing, taken by instances created with the no-argument constructor.
     */
    public static int SPACE = DisplayUtils.dpToPx(1);

    private final int space;

    public GridSpaceDecoration() {
        this.space = SPACE;
    }

    public GridSpaceDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The base call zeroes the offsets, so layout managers other than GridLayoutManager get no
        // spacing.
        super.getItemOffsets(outRect, view, parent, state);
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            ((GridLayoutManager)manager).getSpanCount();
            int itemPosition = parent.getChildLayoutPosition(view);
            RecyclerView.Adapter adapter = parent.getAdapter();
            int itemCount = adapter.getItemCount();
            // Each item adds left and top space, odd positions also add right, and only the items
            // of the last row add bottom. Neighbours therefore share one SPACE gap instead of
            // doubling it.
            if (itemPosition % 2 == 1) {
                if (itemPosition == itemCount - 1) {
                    //最后一项
                    outRect.set(space, space, space, space);
                } else {
                    outRect.set(space, space, space, 0);
                }
            } else {
                if (itemPosition >= itemCount - 2) {
                    //倒数第二项
                    outRect.set(space, space, 0, space);
                } else {
                    outRect.set(space, space, 0, 0);
                }
            }
        }
    }
}
