/*
 * Adapts a dialog button click to
 * QuickLudoDialog$initMatch$1.accessor$QuickLudoDialog$initMatch$1$lambda1, passing the held
 * QuickLudoDialog, the clicked dialog and the which-button index unchanged.
 */
package org.cocos2dx.javascript.ludo;

import android.content.DialogInterface;

class QuickLudoClickListener implements DialogInterface.OnClickListener {
    private final QuickLudoDialog dialog;

    public QuickLudoClickListener(QuickLudoDialog quickLudoDialog) {
        this.dialog = quickLudoDialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        QuickLudoDialog$initMatch$1.accessor$QuickLudoDialog$initMatch$1$lambda1(this.dialog, dialogInterface, i);
    }
}
