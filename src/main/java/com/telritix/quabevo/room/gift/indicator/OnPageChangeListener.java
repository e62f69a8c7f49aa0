/*
 * Receives a pager's selected-page and scroll-state changes.
 */
package com.telritix.quabevo.room.gift.indicator;

public interface OnPageChangeListener {

    void onPageScrollStateChanged(int state);

    void onPageSelected(int position);
}
