/*
 * Adds load-more and refresh-complete callbacks to the base view states.
 */
package com.telritix.quabevo.common.base.interfaces;

public interface LoadMoreView extends BaseView {

    public void onLoadMore();

    public void onRefreshComplete();

}
