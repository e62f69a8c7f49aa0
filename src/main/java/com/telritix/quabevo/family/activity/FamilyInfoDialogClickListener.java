/*
 * Stateless dialog button listener that forwards the dialog and the which-button index to the
 * static FamilyInfoActivity.onDialogDismiss. Because it holds no state, the shared INSTANCE can
 * serve any number of dialogs.
 */
package com.telritix.quabevo.family.activity;

import android.content.DialogInterface;

class FamilyInfoDialogClickListener implements DialogInterface.OnClickListener {

    public static final FamilyInfoDialogClickListener INSTANCE = new FamilyInfoDialogClickListener();

    public FamilyInfoDialogClickListener() {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        FamilyInfoActivity.onDialogDismiss(dialog, which);
    }
}
