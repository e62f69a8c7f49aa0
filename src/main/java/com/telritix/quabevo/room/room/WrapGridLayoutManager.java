/*
 * GridLayoutManager with the standard constructors passed through unchanged. Its only difference
 * is at layout time: any exception thrown while laying out children is caught and logged instead
 * of propagating.
 */
package com.telritix.quabevo.room.room;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class WrapGridLayoutManager extends GridLayoutManager {
    public WrapGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public WrapGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public WrapGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    /**
     * If super throws partway through, the layout pass simply ends with nothing rethrown. The
     * fixed log line is the only trace, since the exception object itself is not logged.
     */
    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (Exception e) {
            Log.e("TAG", "meet a IOOBE in RecyclerView");
        }
    }
}
