/*
 * Forwards the Android dismiss callback to accessor$LudoMatchFirstRechargeDialog$lambda0, passing
 * the LudoMatchFirstRechargeDialog captured at construction along with the DialogInterface that
 * was dismissed.
 */
package org.cocos2dx.javascript.ludo;

import android.content.DialogInterface;

class LudoMatchFirstRechargeDismissListener implements DialogInterface.OnDismissListener {
    private final LudoMatchFirstRechargeDialog dialog;

    public LudoMatchFirstRechargeDismissListener(LudoMatchFirstRechargeDialog ludoMatchFirstRechargeDialog) {
        this.dialog = ludoMatchFirstRechargeDialog;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        LudoMatchFirstRechargeDialog.accessor$LudoMatchFirstRechargeDialog$lambda0(this.dialog, dialogInterface);
    }
}
