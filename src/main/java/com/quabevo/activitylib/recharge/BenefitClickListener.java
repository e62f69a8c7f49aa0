/*
 * Click handler holding a dialog and a room id; each click passes both, plus the clicked view, to
 * RechargeDialog.trackAndEnterRoom.
 */
package com.quabevo.activitylib.recharge;

import android.view.View;

class BenefitClickListener implements View.OnClickListener {

    private final RechargeDialog dialog;
    private final String roomId;


    public BenefitClickListener(RechargeDialog dialog, String roomId) {
        this.dialog = dialog;
        this.roomId = roomId;
    }

    @Override
    public void onClick(View v) {
        dialog.trackAndEnterRoom(roomId, v);
    }

}
