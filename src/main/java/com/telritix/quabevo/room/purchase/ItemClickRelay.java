/*
 * Forwards each adapter item click to the static PaymentAppDialog.onAppItemClick. It passes along
 * the dialog given at construction, so the handler knows which dialog to act on.
 */
package com.telritix.quabevo.room.purchase;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

class ItemClickRelay implements BaseQuickAdapter.OnItemClickListener {

    private final PaymentAppDialog host;

    public ItemClickRelay(PaymentAppDialog host) {
        this.host = host;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        PaymentAppDialog.onAppItemClick(host, adapter, view, position);
    }
}
