/*
 * Swipe-to-refresh listener that forwards each refresh gesture to the static
 * FamilyInfoActivity.onRefresh, for the activity given at construction.
 */
package com.telritix.quabevo.family.activity;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

class FamilyInfoRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    private final FamilyInfoActivity activity;

    public FamilyInfoRefreshListener(FamilyInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        FamilyInfoActivity.onRefresh(activity);
    }
}
