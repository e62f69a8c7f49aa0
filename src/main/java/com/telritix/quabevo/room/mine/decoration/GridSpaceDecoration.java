package com.telritix.quabevo.room.mine.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telritix.quabevo.common.util.DisplayUtils;

public class GridSpaceDecoration extends RecyclerView.ItemDecoration {
    /**
     * This field is static, so the int constructor changes the spacing for every instance,
     * including ones already created.
     */
    public static int SPACE = DisplayUtils.dpToPx(1);

    public GridSpaceDecoration() {
    }

    public GridSpaceDecoration(int space) {
        SPACE = space;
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
            // Each item adds left and top space, odd positions also add right, and only the last
            // two positions add bottom. Neighbours therefore share one SPACE gap instead of
            // doubling it.
            if (itemPosition % 2 == 1) {
                if (itemPosition == itemCount - 1) {
                    //最后一项
                    outRect.set(SPACE, SPACE, SPACE, SPACE);
                } else {
                    outRect.set(SPACE, SPACE, SPACE, 0);
                }
            } else {
                if (itemPosition == itemCount - 2) {
                    //倒数第二项
                    outRect.set(SPACE, SPACE, 0, SPACE);
                } else {
                    outRect.set(SPACE, SPACE, 0, 0);
                }
            }
        }
    }
}
