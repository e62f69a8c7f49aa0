/*
 * LinearSnapHelper whose snap view, snap distance and optional fling target all come from a
 * SnapHelperDelegate. The delegate handles gravity, right-to-left locales and column paging. The
 * fling target uses LinearSnapHelper's default unless setCustomSnapEnabled(true) is called. With
 * custom snapping, a fling moves exactly one page of spanCount × column items. setColumn and
 * setSnapToNextItem pass straight through to the delegate. A snap-position listener given to the
 * constructor is registered on the RecyclerView when the helper is attached.
 */
package com.telritix.quabevo.room.gift.snaprecycleview;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.LinearSnapHelper;

public class GiftSnapHelper extends LinearSnapHelper {
    private final SnapHelperDelegate snapDelegate;
    private boolean customSnapEnabled = false;

    public GiftSnapHelper(int gravity) {
        this(gravity, false);
    }

    public GiftSnapHelper(int gravity, boolean snapToNextItem) {
        this(gravity, snapToNextItem, null);
    }

    /**
     * 这个方法是用来指定RecyclerView子View对齐方式的，也就是所有带有SnapHelper的View都是只能跟这个gravity指定的位置对齐
     *
     * @param gravity        RecyclerView子View的对齐方式
     * @param snapToNextItem 列表到达末端时是否仍对齐当前子View
     * @param listener       对齐位置改变的回调接口
     */
    public GiftSnapHelper(int gravity, boolean snapToNextItem, SnapPositionListener listener) {
        // The delegate throws IllegalArgumentException for any gravity other than START, END, TOP,
        // BOTTOM or CENTER.
        snapDelegate = new SnapHelperDelegate(gravity, snapToNextItem, listener);
    }

    /**
     * 是否使用自定义的fling目标位置计算
     *
     * @param customSnapEnabled true 需要
     */
    public void setCustomSnapEnabled(boolean customSnapEnabled) {
        this.customSnapEnabled = customSnapEnabled;
    }

    /**
     * @param column 配合GridLayoutManager使用
     */
    public void setColumn(int column) {
        snapDelegate.setColumn(column);
    }


    @Override
    public void attachToRecyclerView(RecyclerView recyclerView) throws IllegalStateException {
        // The delegate first clears any existing fling listener; SnapHelper's own attach throws
        // IllegalStateException if one is still set. So the delegate must run before super.
        snapDelegate.attachToRecyclerView(recyclerView);
        super.attachToRecyclerView(recyclerView);
    }

    @Override
    public int[] calculateDistanceToFinalSnap(RecyclerView.LayoutManager layoutManager, View targetView) {
        return snapDelegate.calculateDistanceToFinalSnap(layoutManager, targetView);
    }

    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        return snapDelegate.findSnapView(layoutManager);
    }

    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        // Custom mode ignores fling speed and steps one page forward or back from the current
        // page, clamped to the list.
        if (!customSnapEnabled) {
            //fling 的最终停留位
            return super.findTargetSnapPosition(layoutManager, velocityX, velocityY);
        }
        return snapDelegate.getFixedScrollPosition(layoutManager, velocityX, velocityY);
    }

    /**
     * @param toNextItem 列表到达末端时是否仍对齐当前子View
     */
    public void setSnapToNextItem(boolean toNextItem) {
        snapDelegate.setSnapToNextItem(toNextItem);
    }


    /**
     * 对齐位置改变的回调接口
     */
    public interface SnapPositionListener {
        /**
         * 对齐位置改变时会回调该方法，传入一个新对齐位置的索引
         *
         * @param position 新的对齐位置在数组中的索引
         */
        void onSnapPositionChanged(int position);
    }
}
