/*
 * Indicator tied to a RecyclerView that also receives page changes; its page column count is set
 * with the view or on its own.
 */
package com.telritix.quabevo.room.gift.indicator;

import androidx.recyclerview.widget.RecyclerView;

public interface PageIndicator extends OnPageChangeListener {

    void notifyDataSetChanged();

    void setCurrentItem(int position);

    void setOnPageChangeListener(OnPageChangeListener listener);

    void setRecyclerView(RecyclerView view);

    void setRecyclerView(RecyclerView view, int pageColumn);

    void setPageColumn(int column);
}
