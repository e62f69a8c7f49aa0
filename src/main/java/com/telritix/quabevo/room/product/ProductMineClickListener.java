/*
 * Forwards item clicks from a BaseQuickAdapter to ProductMineFragment's static handleItemClick. It
 * passes along the fragment held since construction, so the handler can act on that instance.
 */
package com.telritix.quabevo.room.product;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

class ProductMineClickListener implements BaseQuickAdapter.OnItemClickListener {

    private final ProductMineFragment fragment;

    public ProductMineClickListener(ProductMineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        ProductMineFragment.handleItemClick(fragment, adapter, view, position);
    }
}
