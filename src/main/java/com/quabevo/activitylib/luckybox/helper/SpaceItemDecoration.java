/*
 * Adds spacing on the right of every RecyclerView item and also on the left of the first one, so
 * the gaps between items match the gaps at both ends.
 */
package com.quabevo.activitylib.luckybox.helper;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * space settings for recycle view
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private int spacing;

    public SpaceItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        if(parent.getAdapter() == null) {
            return;
        }
        int position = parent.getChildAdapterPosition(view);
        // Example: with spacing 8 and items A, B, C, the offsets are 8 A 8, B 8, C 8.
        if(position == 0) {
            outRect.left = spacing;
            outRect.right = spacing;
        } else {
            outRect.right = spacing;
        }
    }
}
