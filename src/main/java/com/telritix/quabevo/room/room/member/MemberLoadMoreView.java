/*
 * Points the member list's load-more footer at one layout and at the ids of its loading,
 * load-failed and load-ended views, for use by the member adapter in RoomInfoPopView.
 */
package com.telritix.quabevo.room.room.member;

import com.telritix.quabevo.room.room.member.LoadMoreView;
import com.telritix.quabevo.room.R;

public class MemberLoadMoreView extends LoadMoreView {
    @Override public int getLayoutId() {
        return R.layout.simple_load_more_layout;
    }

    @Override protected int getLoadingViewId() {
        return R.id.load_more_loading_view;
    }

    @Override protected int getLoadFailViewId() {
        return R.id.load_more_load_fail_view;
    }

    @Override protected int getLoadEndViewId() {
        return R.id.load_more_load_end_view;
    }
}
