/*
 * On dismissal, hands the stored InviteMiroDialog and the dismissed DialogInterface to the static
 * InviteMiroDialog.cancelCountdown, and does nothing else.
 */
package com.telritix.quabevo.room.room.micro;

import android.content.DialogInterface;

class MicroDialogDismissListener implements DialogInterface.OnDismissListener {
    private final InviteMiroDialog owner;

    public MicroDialogDismissListener(InviteMiroDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        InviteMiroDialog.cancelCountdown(owner, dialog);
    }
}
