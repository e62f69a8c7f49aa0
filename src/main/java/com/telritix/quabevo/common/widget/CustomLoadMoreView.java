/*
 * Tells the list adapter's load-more footer which layout to inflate and which view inside it
 * stands for each state: loading, failed, and nothing more to load.
 */
package com.telritix.quabevo.common.widget;

import com.telritix.quabevo.common.R;

/**
 * Each override returns a view id that must exist inside simple_load_more_layout.
 */
public class CustomLoadMoreView extends com.chad.library.adapter.base.loadmore.LoadMoreView {

    @Override
    public int getLayoutId() {
        return R.layout.simple_load_more_layout;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.load_more_loading_view;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.load_more_load_fail_view;
    }

    @Override
    protected int getLoadEndViewId() {
        return R.id.load_more_load_end_view;
    }
}
