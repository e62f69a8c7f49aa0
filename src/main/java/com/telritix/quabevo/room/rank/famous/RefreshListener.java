/*
 * Forwards a swipe-to-refresh gesture to the static
 * UserFamousDetailFragment.accessor$UserFamousDetailFragment$lambda0, which receives the fragment
 * given to the constructor.
 */
package com.telritix.quabevo.room.rank.famous;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    private final UserFamousDetailFragment fragment;

    public RefreshListener(UserFamousDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        UserFamousDetailFragment.accessor$UserFamousDetailFragment$lambda0(fragment);
    }
}
