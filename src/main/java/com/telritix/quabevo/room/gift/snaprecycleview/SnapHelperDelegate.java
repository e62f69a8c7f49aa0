/*
 * Computes snap views, snap distances and one-page fling targets for a RecyclerView with a
 * LinearLayoutManager or GridLayoutManager, aligned to a fixed gravity. In right-to-left locales,
 * horizontal start and end are swapped. GiftSnapHelper calls it from SnapHelper's hooks;
 * attachToRecyclerView must run first so rtl is read and the optional scroll listener is added.
 * Positions can be grouped into pages of spanCount × column items. Distances and target positions
 * are then aligned to page boundaries rather than single items. findSnapView and the scroll
 * listener share snapPending to report the new snap position once scrolling comes to rest.
 */
package com.telritix.quabevo.room.gift.snaprecycleview;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Locale;

/**
 * 能将RecyclerView的子View对齐到gravity指定的位置。
 */
public class SnapHelperDelegate {
    /**
     * Pages per screen width, used as a divisor and multiplier in the page maths. The default of 1
     * makes a page equal to one row of spans.
     */
    private int column = 1;

    /**
     * Read from the default locale at attach time, and only for START, END or CENTER gravity.
     */
    private boolean rtl;
    private boolean snapToNextItem;
    /**
     * Set when findSnapView returns a view and cleared on SETTLING or after reporting.
     */
    private boolean snapPending;
    private int gravity;
    private OrientationHelper verticalHelper;
    private OrientationHelper horizontalHelper;
    private GiftSnapHelper.SnapPositionListener listener;

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // A SETTLING state cancels the pending report.
            if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                snapPending = false;
            }
            // The listener fires only if a snap view was found and the list reached IDLE without
            // passing through SETTLING first. Positions of NO_POSITION are not reported.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && snapPending) {
                if (listener != null) {
                    int snapPosition = findSnapPosition(recyclerView);
                    if (snapPosition != RecyclerView.NO_POSITION) {
                        listener.onSnapPositionChanged(snapPosition);
                    }
                }
                snapPending = false;
            }
        }
    };

    /**
     * 给定该类指定的gravity，snapToNextItem和SnapPositionListener
     * 该类用于让给定的RecyclerView与gravity指定的位置对齐
     *
     * @param gravity        可选值有Gravity.START、Gravity.END、Gravity.TOP、Gravity.BOTTOM、Gravity.CENTER
     * @param snapToNextItem 列表到达末端时是否仍对齐当前子View
     * @param listener       对齐位置改变时会回调的listener
     */
    public SnapHelperDelegate(int gravity, boolean snapToNextItem, GiftSnapHelper.SnapPositionListener listener) {
        // Gravity values are compared exactly, so combined flags such as START | TOP are rejected.
        if (gravity != Gravity.START && gravity != Gravity.END && gravity != Gravity.BOTTOM && gravity != Gravity.TOP && gravity != Gravity.CENTER) {
            throw new IllegalArgumentException("Invalid gravity value. Use START | END | BOTTOM | TOP | CENTER constants");
        }

        this.snapToNextItem = snapToNextItem;
        this.gravity = gravity;
        this.listener = listener;
    }

    public void setColumn(int column) {
        this.column = column;
    }

    public void attachToRecyclerView(RecyclerView recyclerView) {
        if (recyclerView != null) {
            // Clears any prior fling listener so that SnapHelper.attachToRecyclerView, called
            // afterwards, does not throw.
            recyclerView.setOnFlingListener(null);
            if (gravity == Gravity.START || gravity == Gravity.END || gravity == Gravity.CENTER) {
                rtl = isRtl();
            }

            if (listener != null) {
                recyclerView.addOnScrollListener(scrollListener);
            }
        }
    }

    private boolean isRtl() {
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
    }

    /**
     * Returns {x, y} scroll offsets; an axis the layout manager cannot scroll gets 0.
     * Horizontally, any gravity other than START or CENTER, including TOP and BOTTOM, aligns to
     * the end. Vertically, any gravity other than TOP or CENTER aligns to the bottom.
     */
    public int[] calculateDistanceToFinalSnap(RecyclerView.LayoutManager layoutManager, View targetView) {
        int[] out = new int[2];
        if (layoutManager.canScrollHorizontally()) {
            if (gravity == Gravity.START) {
                out[0] = distanceToStart(targetView, getHorizontalHelper(layoutManager), false);
            } else if (gravity == Gravity.CENTER) {
                out[0] = distanceToCenterGrid(layoutManager, targetView, getHorizontalHelper(layoutManager));
            } else {
                out[0] = distanceToEnd(targetView, getHorizontalHelper(layoutManager), false);
            }
        } else {
            out[0] = 0;
        }

        if (layoutManager.canScrollVertically()) {
            if (gravity == Gravity.TOP) {
                out[1] = distanceToStart(targetView, getVerticalHelper(layoutManager), false);
            } else if (gravity == Gravity.CENTER) {
                out[1] = distanceToCenterGrid(layoutManager, targetView, getVerticalHelper(layoutManager));
            } else {
                out[1] = distanceToEnd(targetView, getVerticalHelper(layoutManager), false);
            }
        } else {
            out[1] = 0;
        }

        return out;
    }

    /**
     * START and TOP use findEdgeViewAtEnd, which picks from the first visible item. END and BOTTOM
     * use findEdgeViewAtStart, which picks from the last visible item. Other layout managers get
     * null.
     */
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        View snapView = null;
        if (layoutManager instanceof LinearLayoutManager) {
            if (gravity == Gravity.CENTER) {
                if (layoutManager.canScrollVertically()) {
                    snapView = findCenterView(layoutManager, getVerticalHelper(layoutManager));
                } else {
                    snapView = findCenterView(layoutManager, getHorizontalHelper(layoutManager));
                }
            } else if (gravity == Gravity.TOP) {
                snapView = findEdgeViewAtEnd(layoutManager, getVerticalHelper(layoutManager));
            } else if (gravity == Gravity.BOTTOM) {
                snapView = findEdgeViewAtStart(layoutManager, getVerticalHelper(layoutManager));
            } else if (gravity == Gravity.START) {
                snapView = findEdgeViewAtEnd(layoutManager, getHorizontalHelper(layoutManager));
            } else if (gravity == Gravity.END) {
                snapView = findEdgeViewAtStart(layoutManager, getHorizontalHelper(layoutManager));
            }
        }

        snapPending = snapView != null;
        return snapView;
    }

    public void setSnapToNextItem(boolean snapToNextItem) {
        this.snapToNextItem = snapToNextItem;
    }

    // *************************** 以下俱为helper方法 ***************************//

    /**
     * 居中对齐时按每页的列数计算目标View的偏移距离
     */
    private int distanceToCenterGrid(RecyclerView.LayoutManager layoutManager, View targetView,
                                     OrientationHelper helper) {
        // Example: spanCount 2, column 4, total space 1080. columnSize = 1080 / 4 = 270. Item 13
        // is on page 13 / 8 = 1, so itemIndexInColumn = (13 − 8) / 2 = 2 and spanSize = 540. The
        // distance is then decoratedStart − 540.
        int spanSize;
        int itemIndex = layoutManager.getPosition(targetView);
        final int column = layoutManager instanceof GridLayoutManager ?
                ((GridLayoutManager) layoutManager).getSpanCount() : 1;
        final int columnSize = helper.getTotalSpace() / this.column;
        final int itemIndexInColumn = (itemIndex - getSpanPosition(itemIndex, column)
                * getItemsPerSpan(column)) / column;
        spanSize = itemIndexInColumn * columnSize;
        // In right-to-left layouts, the target's end is aligned to spanSize measured from the far
        // edge instead.
        return rtl ? (helper.getDecoratedEnd(targetView) - (helper.getTotalSpace() - spanSize)) :
                (helper.getDecoratedStart(targetView) - spanSize);
    }

    /**
     * In rtl, this hands off to distanceToEnd with forceRtl true. That call computes directly, so
     * the two methods recurse at most once.
     */
    private int distanceToStart(View targetView, OrientationHelper helper, boolean forceRtl) {
        if (rtl && !forceRtl) {
            return distanceToEnd(targetView, helper, true);
        }

        return helper.getDecoratedStart(targetView)
                - helper.getStartAfterPadding();
    }

    /**
     * Positive when the view's end lies past the padded end, so scrolling by it brings the end
     * flush.
     */
    private int distanceToEnd(View targetView, OrientationHelper helper, boolean forceRtl) {
        if (rtl && !forceRtl) {
            return distanceToStart(targetView, helper, true);
        }

        return helper.getDecoratedEnd(targetView)
                - helper.getEndAfterPadding();
    }

    /**
     * Picks the child whose center is nearest the container center; on a tie, the earlier child
     * wins. Returns null when no children are laid out.
     */
    private View findCenterView(RecyclerView.LayoutManager layoutManager, OrientationHelper helper) {
        final int childCount = layoutManager.getChildCount();
        if (childCount == 0) {
            return null;
        }

        View closestView = null;
        int center;
        // With clipToPadding, the center is offset by the start padding; otherwise it is half of
        // helper.getEnd().
        if (layoutManager.getClipToPadding()) {
            center = rtl ?
                    (helper.getTotalSpace() - helper.getEndAfterPadding()) + (helper.getTotalSpace() / 2)
                    : helper.getStartAfterPadding() + (helper.getTotalSpace() / 2);
        } else {
            center = helper.getEnd() / 2;
        }
        int absClosest = Integer.MAX_VALUE;

        for (int i = 0; i < childCount; i++) {
            final View child = layoutManager.getChildAt(i);
            int childCenter = rtl ?
                    (helper.getTotalSpace() - helper.getDecoratedEnd(child)) + (helper.getDecoratedMeasurement(child) / 2)
                    : helper.getDecoratedStart(child)
                    + (helper.getDecoratedMeasurement(child) / 2);
            int absDistance = Math.abs(childCenter - center);

            if (absDistance < absClosest) {
                absClosest = absDistance;
                closestView = child;
            }
        }
        return closestView;
    }

    /**
     * Starts from the first visible item, or the last one for reverse layouts. jump skips one full
     * row of spans.
     */
    private View findEdgeViewAtEnd(RecyclerView.LayoutManager layoutManager, OrientationHelper helper) {
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager lm = (LinearLayoutManager) layoutManager;
            boolean reverseLayout = lm.getReverseLayout();
            // 反向布局时取另一端的可见项
            int visibleItem = reverseLayout ? lm.findLastVisibleItemPosition() : lm.findFirstVisibleItemPosition();
            final int column = layoutManager instanceof GridLayoutManager ? ((GridLayoutManager) layoutManager).getSpanCount() : 1;
            int jump = 1 * column;
            if (visibleItem == RecyclerView.NO_POSITION) {
                return null;
            }
            View currentView = layoutManager.findViewByPosition(visibleItem);
            // The fraction of the item still on screen from its end. Example: an item 300 wide
            // whose end is at 120 gives 0.4.
            float visibleWidthPercent = rtl
                    ? (helper.getTotalSpace() - helper.getDecoratedStart(currentView)) / (float) helper.getDecoratedMeasurement(currentView)
                    : helper.getDecoratedEnd(currentView) / (float) helper.getDecoratedMeasurement(currentView);
            // End of list means the last item is fully visible, or for reverse layouts the first
            // item.
            boolean endOfList = !reverseLayout ?
                    lm.findLastCompletelyVisibleItemPosition() == layoutManager.getItemCount() - 1 :
                    lm.findFirstCompletelyVisibleItemPosition() == 0;

            // An item more than half visible wins, and the neighbour one row on is used only when
            // it is less than half visible. When the list end is reached, the current item is used
            // if snapToNextItem is set; otherwise null means no snap scroll.
            if (visibleWidthPercent > 0.5f && !endOfList) {
                return currentView;
            } else if (snapToNextItem && endOfList) {
                return currentView;
            } else if (endOfList) {
                // 如果列表末尾展示最终Item则不强制滚动动画
                return null;
            } else {
                // 尝试去拿下一Item view
                return reverseLayout ?
                        layoutManager.findViewByPosition(visibleItem - jump) :
                        layoutManager.findViewByPosition(visibleItem + jump);
            }
        } else {
            return null;
        }
    }

    /**
     * Mirror of findEdgeViewAtEnd. It starts from the last visible item, treats the first item
     * fully shown as the list end, and steps back one row.
     */
    private View findEdgeViewAtStart(RecyclerView.LayoutManager layoutManager, OrientationHelper helper) {
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager lm = (LinearLayoutManager) layoutManager;
            boolean reverseLayout = lm.getReverseLayout();
            // 反向布局时取另一端的可见项
            int visibleItem = reverseLayout ? lm.findFirstVisibleItemPosition() : lm.findLastVisibleItemPosition();
            final int column = layoutManager instanceof GridLayoutManager ? ((GridLayoutManager) layoutManager).getSpanCount() : 1;
            int jump = 1 * column;
            if (visibleItem == RecyclerView.NO_POSITION) {
                return null;
            }

            View currentView = layoutManager.findViewByPosition(visibleItem);
            float visibleWidthPercent = rtl
                    ? helper.getDecoratedEnd(currentView) / (float) helper.getDecoratedMeasurement(currentView)
                    : (helper.getTotalSpace() - helper.getDecoratedStart(currentView)) / (float) helper.getDecoratedMeasurement(currentView);
            boolean endOfList = !reverseLayout ?
                    lm.findFirstCompletelyVisibleItemPosition() == 0 :
                    lm.findLastCompletelyVisibleItemPosition() == layoutManager.getItemCount() - 1;

            if (visibleWidthPercent > 0.5f && !endOfList) {
                return currentView;
            } else if (snapToNextItem && endOfList) {
                return currentView;
            } else if (endOfList) {
                // 如果列表末尾展示最终Item则不强制滚动动画
                return null;
            } else {
                // 尝试去拿下一Item view
                return reverseLayout ?
                        layoutManager.findViewByPosition(visibleItem + jump) :
                        layoutManager.findViewByPosition(visibleItem - jump);
            }
        } else {
            return null;
        }
    }

    /**
     * START, TOP and non-rtl CENTER report the first completely visible item; END and BOTTOM
     * report the last. CENTER in rtl and non-linear managers give NO_POSITION.
     */
    int findSnapPosition(RecyclerView recyclerView) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            if (gravity == Gravity.START ||
                    gravity == Gravity.TOP ||
                    (gravity == Gravity.CENTER && !rtl)) {
                return ((LinearLayoutManager) layoutManager).findFirstCompletelyVisibleItemPosition();
            } else if (gravity == Gravity.END || gravity == Gravity.BOTTOM) {
                return ((LinearLayoutManager) layoutManager).findLastCompletelyVisibleItemPosition();
            }
        }
        return RecyclerView.NO_POSITION;
    }

    /**
     * The current item is found with findCenterView for non-rtl CENTER gravity and with
     * findEdgeViewAtEnd for every other gravity. It is then converted to a page index and moved
     * one page in the fling direction.
     */
    public int getFixedScrollPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        final int itemCount = layoutManager.getItemCount();
        if (itemCount == 0) {
            return RecyclerView.NO_POSITION;
        }
        //首屏的edgeView
        View currentView = null;

        if (layoutManager.canScrollVertically()) {
            if (gravity == Gravity.CENTER && !rtl) {
                currentView = findCenterView(layoutManager, getVerticalHelper(layoutManager));
            } else {
                //竖向滑动 currentView是列表最上方或者最下方的view
                currentView = findEdgeViewAtEnd(layoutManager, getVerticalHelper(layoutManager));
            }

        } else if (layoutManager.canScrollHorizontally()) {
            if (gravity == Gravity.CENTER && !rtl) {
                currentView = findCenterView(layoutManager, getHorizontalHelper(layoutManager));
            } else {
                //横向滑动 currentView是列表最左方或者最右方的view
                currentView = findEdgeViewAtEnd(layoutManager, getHorizontalHelper(layoutManager));
            }

        }
        if (currentView == null) {
            return RecyclerView.NO_POSITION;
        }

        // 找当前adapter position
        int position = layoutManager.getPosition(currentView);
        if (position == RecyclerView.NO_POSITION) {
            return RecyclerView.NO_POSITION;
        }
        // Items per row in a GridLayoutManager, or 1 for a linear list.
        final int SPAN_SIZE = layoutManager instanceof GridLayoutManager ?
                ((GridLayoutManager) layoutManager).getSpanCount() : 1;

        // Page index. Example: position 13 with spanCount 2 and column 4 gives 13 / 8 = 1.
        int currentPosition = getSpanPosition(position, SPAN_SIZE);
        // Horizontal step: a positive velocityX moves forward unless rtl. A velocity of 0 moves
        // backward in left-to-right and forward in rtl.
        int targetPosition;

        // 1. 左或上 x,y < 0
        // 2. 右或下 x,y > 0
        if (layoutManager.canScrollHorizontally()) {
            // rtl时方向与顺序相反
            targetPosition = currentPosition + ((velocityX > 0 ? !rtl : rtl) ? 1 : -1);
        } else {
            // Neither axis scrolling horizontally leaves page 0 unless the vertical step below
            // replaces it.
            targetPosition = 0;
        }

        // The vertical result overrides the horizontal one. A vertical velocity of 0 counts as
        // backward, and rtl does not change the vertical direction.
        if (layoutManager.canScrollVertically()) {
            targetPosition = currentPosition + (velocityY > 0 ? 1 : -1);
        }

        // 限制在有效范围内
        int minPosition = getSpanPosition(layoutManager.getItemCount() - 1, SPAN_SIZE);
        // minPosition holds the page of the last item and serves as the upper bound. Example: 20
        // items at 8 per page give 19 / 8 = 2. So a target of page 3 clamps to 2 and returns item
        // 16.
        targetPosition = Math.min(minPosition, Math.max(targetPosition, 0));
        return targetPosition * getItemsPerSpan(SPAN_SIZE);
    }

    private OrientationHelper getVerticalHelper(RecyclerView.LayoutManager layoutManager) {
        // Created on the first call and reused afterwards, whatever layout manager is passed
        // later.
        if (verticalHelper == null) {
            verticalHelper = OrientationHelper.createVerticalHelper(layoutManager);
        }
        return verticalHelper;
    }

    private OrientationHelper getHorizontalHelper(RecyclerView.LayoutManager layoutManager) {
        if (horizontalHelper == null) {
            horizontalHelper = OrientationHelper.createHorizontalHelper(layoutManager);
        }
        return horizontalHelper;
    }

    /**
     * Integer division by items per page maps an adapter position to its page index.
     */
    private int getSpanPosition(int position, int spanSize) {
        return position / getItemsPerSpan(spanSize);
    }

    private int getItemsPerSpan(int spanSize) {
        return spanSize * column;
    }
}
