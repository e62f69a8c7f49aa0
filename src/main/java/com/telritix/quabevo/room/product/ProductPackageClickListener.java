/*
 * Forwards adapter item clicks to the static ProductPackageFragment.handleItemClick. It passes the
 * fragment captured at construction, so the static handler knows which instance to update.
 */
package com.telritix.quabevo.room.product;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

class ProductPackageClickListener implements BaseQuickAdapter.OnItemClickListener {

    private final ProductPackageFragment fragment;

    public ProductPackageClickListener(ProductPackageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        ProductPackageFragment.handleItemClick(fragment, adapter, view, position);
    }
}
