package com.telritix.quabevo.common.widget;

import com.telritix.quabevo.common.R;

/**
 * Each override returns a view id that must exist inside simple_load_more_layout.
 */
public class SimpleLoadMoreView extends com.chad.library.a.a.e.a {

    @Override
    public int getLayoutId() {
        return R.layout.simple_load_more_layout;
    }

    @Override
    protected int St() {
        return R.id.load_more_loading_view;
    }

    @Override
    protected int Su() {
        return R.id.load_more_load_fail_view;
    }

    @Override
    protected int Sv() {
        return R.id.load_more_load_end_view;
    }
}
