/*
 * Spaces gift grid items 5 dp below and 2.5 dp on each side, so neighbouring cells sit 5 dp apart.
 */
package com.telritix.quabevo.room.gift;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dynamicload.framework.context.AppContextHolder;
import com.dordeno.vivashow.library.commonutils.DensityUtils;

public class GiftItemDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.bottom = DensityUtils.dp2px(AppContextHolder.getContext(), 5);
        outRect.left = DensityUtils.dp2px(AppContextHolder.getContext(), 2.5f);
        outRect.right = DensityUtils.dp2px(AppContextHolder.getContext(), 2.5f);
    }
}
