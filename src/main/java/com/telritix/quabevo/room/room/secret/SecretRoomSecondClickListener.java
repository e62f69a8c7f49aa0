/*
 * Forwards clicks to the static SecretRoomActivity.onInviteClick, passing the activity captured at
 * construction along with the clicked view.
 */
package com.telritix.quabevo.room.room.secret;

import android.view.View;

class SecretRoomSecondClickListener implements View.OnClickListener {
    private final SecretRoomActivity activity;

    public SecretRoomSecondClickListener(SecretRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        SecretRoomActivity.onInviteClick(activity, view);
    }
}
