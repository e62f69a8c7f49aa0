package com.quabevo.activitylib.luckybox.callback;

import android.view.View;

/**
 * Item clicks with their view and index, plus refresh, load-more and open-URL requests.
 */
public interface LuckyBoxListener {
    void onItemClick(View view, int index);
    void onRefresh();
    void onLoadMore();
    void openUrl(String url);
}
