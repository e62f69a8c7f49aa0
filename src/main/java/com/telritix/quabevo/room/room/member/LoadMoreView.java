/*
 * Supplies the load-more footer layout and the ids of its loading, failed and ended views, which
 * the library's base LoadMoreView switches between by load state.
 */
package com.telritix.quabevo.room.room.member;

import com.telritix.quabevo.room.R;

public class LoadMoreView extends com.chad.library.adapter.base.loadmore.LoadMoreView {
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
