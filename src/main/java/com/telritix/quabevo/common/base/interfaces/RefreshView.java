/*
 * Adds refresh, load-more and completion callbacks to the base view states, plus a loading flag
 * getter and setter.
 */
package com.telritix.quabevo.common.base.interfaces;

public interface RefreshView extends BaseView {

    public void onRefresh();

    public void onLoadMore();


    public void onRefreshComplete();

    public void setLoading(boolean loading);

    public boolean isLoading();

}
