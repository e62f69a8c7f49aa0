/*
 * Draws a short vertical divider after each cell of the action menu row. For every child on screen
 * it places the divider drawable just past the child's right edge, as wide as the drawable's own
 * width, 8dp tall and centred on the child's height.
 */
package com.telritix.quabevo.room.room.member;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dordeno.vivashow.library.commonutils.DensityUtils;
import com.telritix.quabevo.room.R;

public class MicroActionDivider extends RecyclerView.ItemDecoration {
    private final Drawable dividerDrawable;
    private Context mContext;

    public MicroActionDivider(Context context) {
        mContext = context;
        dividerDrawable = context.getResources().getDrawable(R.drawable.haya_room_micro_action_divide_line);
    }

    /**
     * Runs in onDraw, so the dividers are painted beneath the children.
     */
    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        drawDividers(c, parent);
    }

    private void drawDividers(Canvas c, RecyclerView parent) {
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Starts just beyond the child's right margin, so a divider is drawn after the last
            // cell too.
            final int left = child.getRight() + params.rightMargin;
            final int top = child.getTop() - params.topMargin;
            final int right = left + dividerDrawable.getIntrinsicWidth();
            final int bottom = child.getBottom() + params.bottomMargin;
            // 8dp tall divider, vertically centred on the child
            int dtop = top + (child.getMeasuredHeight() - DensityUtils.dp2px(mContext, 8)) / 2;
            dividerDrawable.setBounds(left, dtop, right, dtop + DensityUtils.dp2px(mContext, 8));
            dividerDrawable.draw(c);
        }
    }
}
