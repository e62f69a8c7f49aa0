/*
 * Routes the confirm button of the voice-room switch dialog to confirmVoiceCall on the
 * SecretChatWaitDialog that built it, passing the clicked dialog and button.
 */
package com.telritix.quabevo.room.room.secret;

import android.content.DialogInterface;

class ConfirmClickListener implements DialogInterface.OnClickListener {
    private final SecretChatWaitDialog dialog;

    public ConfirmClickListener(SecretChatWaitDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.dialog.confirmVoiceCall(dialog, which);
    }
}
