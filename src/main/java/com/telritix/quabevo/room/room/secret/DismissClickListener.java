/*
 * Stateless dialog button listener that closes whichever dialog was clicked via
 * SecretChatWaitDialog.dismissDialog; the shared INSTANCE is the cancel action of the voice-room
 * confirmation.
 */
package com.telritix.quabevo.room.room.secret;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
    public static final DismissClickListener INSTANCE = new DismissClickListener();

    public DismissClickListener() {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SecretChatWaitDialog.dismissDialog(dialog, which);
    }
}
