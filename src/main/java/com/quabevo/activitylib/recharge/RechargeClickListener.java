/*
 * Forwards every click to the activity's trackAndEnterRoom, passing the item id given at
 * construction and the clicked view.
 */
package com.quabevo.activitylib.recharge;

import android.view.View;

class RechargeClickListener implements View.OnClickListener {

    private final RechargeDialogActivity activity;
    private final String itemId;

    public RechargeClickListener(RechargeDialogActivity activity, String itemId) {
        this.activity = activity;
        this.itemId = itemId;
    }

    @Override
    public void onClick(View v) {
        activity.trackAndEnterRoom(itemId, v);
    }

}
