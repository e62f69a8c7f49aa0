/*
 * Forwards the list adapter's child-click callback to the static
 * UserFamousDetailFragment.accessor$UserFamousDetailFragment$lambda1, passing the held fragment
 * along with the adapter, the clicked view and the position unchanged.
 */
package com.telritix.quabevo.room.rank.famous;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

class ItemClickListener implements BaseQuickAdapter.OnItemChildClickListener {

    private final UserFamousDetailFragment fragment;

    public ItemClickListener(UserFamousDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        UserFamousDetailFragment.accessor$UserFamousDetailFragment$lambda1(fragment, adapter, view, position);
    }
}
