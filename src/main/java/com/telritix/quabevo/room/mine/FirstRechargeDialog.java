package com.telritix.quabevo.room.mine;

import android.content.Context;

import com.quabevo.activitylib.recharge.RechargeBean;

/**
 * The first-recharge reward dialog under its other name: RechargeFirstSuccessDialog.
 */
public class FirstRechargeDialog extends RechargeFirstSuccessDialog {

    public FirstRechargeDialog(Context context, RechargeBean rechargeInfo) {
        super(context, rechargeInfo);
    }
}
