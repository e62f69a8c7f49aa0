/*
 * Forwards grid item clicks, with the view, position and id unchanged, to the
 * ProductPurchaseDialog it was built with.
 */
package com.telritix.quabevo.room.product;

import android.view.View;
import android.widget.AdapterView;

class ProductItemClickListener implements AdapterView.OnItemClickListener {
    /**
     * Receives every forwarded click.
     */
    private final ProductPurchaseDialog dialog;

    public ProductItemClickListener(ProductPurchaseDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int i, long l) {
        dialog.onGridItemClick(adapterView, view, i, l);
    }
}
