/*
 * Routes a dialog's Android dismiss callback to accessor$QuickLudoDialog$lambda0, passing the
 * QuickLudoDialog captured at construction together with the dismissed DialogInterface.
 */
package org.cocos2dx.javascript.ludo;

import android.content.DialogInterface;

class QuickLudoDismissListener implements DialogInterface.OnDismissListener {
    private final QuickLudoDialog dialog;

    public QuickLudoDismissListener(QuickLudoDialog quickLudoDialog) {
        this.dialog = quickLudoDialog;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        QuickLudoDialog.accessor$QuickLudoDialog$lambda0(this.dialog, dialogInterface);
    }
}
