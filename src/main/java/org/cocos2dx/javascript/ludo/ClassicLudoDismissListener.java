/*
 * Routes a dialog's Android dismiss callback to accessor$ClassicLudoDialog$lambda0, passing the
 * ClassicLudoDialog captured at construction together with the dismissed DialogInterface.
 */
package org.cocos2dx.javascript.ludo;

import android.content.DialogInterface;

class ClassicLudoDismissListener implements DialogInterface.OnDismissListener {
    private final ClassicLudoDialog dialog;

    public ClassicLudoDismissListener(ClassicLudoDialog classicLudoDialog) {
        this.dialog = classicLudoDialog;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        ClassicLudoDialog.accessor$ClassicLudoDialog$lambda0(this.dialog, dialogInterface);
    }
}
