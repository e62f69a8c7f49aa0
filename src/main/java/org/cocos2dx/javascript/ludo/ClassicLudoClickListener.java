/*
 * Adapts a dialog button click to
 * ClassicLudoDialog$initMatch$1.accessor$ClassicLudoDialog$initMatch$1$lambda1, passing the held
 * ClassicLudoDialog, the clicked dialog and the which-button index unchanged.
 */
package org.cocos2dx.javascript.ludo;

import android.content.DialogInterface;

class ClassicLudoClickListener implements DialogInterface.OnClickListener {
    private final ClassicLudoDialog dialog;

    public ClassicLudoClickListener(ClassicLudoDialog classicLudoDialog) {
        this.dialog = classicLudoDialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        ClassicLudoDialog$initMatch$1.accessor$ClassicLudoDialog$initMatch$1$lambda1(this.dialog, dialogInterface, i);
    }
}
