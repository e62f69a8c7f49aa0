/*
 * Routes a dialog's Android dismiss callback to accessor$PrivateLudoDialog$lambda0, passing the
 * PrivateLudoDialog captured at construction together with the dismissed DialogInterface.
 */
package org.cocos2dx.javascript.ludo;

import android.content.DialogInterface;

class PrivateLudoDismissListener implements DialogInterface.OnDismissListener {
    private final PrivateLudoDialog dialog;

    public PrivateLudoDismissListener(PrivateLudoDialog privateLudoDialog) {
        this.dialog = privateLudoDialog;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        PrivateLudoDialog.accessor$PrivateLudoDialog$lambda0(this.dialog, dialogInterface);
    }
}
