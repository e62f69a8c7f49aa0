/*
 * Dialog button listener that hands the click, the dialog and the button index to
 * SecretRoomService.onErrorDialogConfirmed, together with the service it was built for.
 */
package com.telritix.quabevo.room.room.secret;

import android.content.DialogInterface;

class SecretRoomServiceClickListener implements DialogInterface.OnClickListener {
    private final SecretRoomService service;

    public SecretRoomServiceClickListener(SecretRoomService service) {
        this.service = service;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SecretRoomService.onErrorDialogConfirmed(service, dialog, which);
    }
}
