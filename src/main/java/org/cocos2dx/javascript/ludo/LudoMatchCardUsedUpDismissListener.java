/*
 * Forwards the Android dismiss callback to accessor$LudoMatchCardUsedUpDialog$lambda0, passing the
 * LudoMatchCardUsedUpDialog captured at construction and the DialogInterface that was dismissed.
 */
package org.cocos2dx.javascript.ludo;

import android.content.DialogInterface;

class LudoMatchCardUsedUpDismissListener implements DialogInterface.OnDismissListener {
    private final LudoMatchCardUsedUpDialog dialog;

    public LudoMatchCardUsedUpDismissListener(LudoMatchCardUsedUpDialog ludoMatchCardUsedUpDialog) {
        this.dialog = ludoMatchCardUsedUpDialog;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        LudoMatchCardUsedUpDialog.accessor$LudoMatchCardUsedUpDialog$lambda0(this.dialog, dialogInterface);
    }
}
