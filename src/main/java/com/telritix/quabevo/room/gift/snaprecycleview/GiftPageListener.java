package com.telritix.quabevo.room.gift.snaprecycleview;

/**
 * 该类用于监听ViewPager滚动状态改变时的回调
 */
public interface GiftPageListener {
    /**
     * 页面滚动时回调
     *
     * @param position             当前页面
     * @param positionOffset       当前页面偏移的百分比
     * @param positionOffsetPixels 当前页面偏移量
     */
    void onPageScrolled(int position, int positionOffset, int positionOffsetPixels);

    /**
     * 页面滚动状态改变时的回调
     *
     * @param state 当前状态
     *              state取值为
     *              ViewPager.SCROLL_STATE_IDLE（0） 说明页面处于非滚动状态
     *              ViewPager.SCROLL_STATE_DRAGGING（1）说明页面正在被拖拽中
     *              ViewPager.SCROLL_STATE_SETTLING（2） 说明页面正在被移到选中页面的地方
     */
    void onPageScrollStateChanged(int state);
}
