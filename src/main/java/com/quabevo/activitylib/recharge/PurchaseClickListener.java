/*
 * Click handler that passes the clicked view to RechargeDialog.purchaseItem, which opens the
 * purchase flow for the dialog's product.
 */
package com.quabevo.activitylib.recharge;

import android.view.View;

class PurchaseClickListener implements View.OnClickListener {

    private final RechargeDialog dialog;


    public PurchaseClickListener(RechargeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.purchaseItem(v);
    }
}
