/*
 * Forwards clicks to the static SecretRoomActivity.onAddFriendClick, passing the activity captured
 * at construction and the clicked view.
 */
package com.telritix.quabevo.room.room.secret;

import android.view.View;

class SecretRoomThirdClickListener implements View.OnClickListener {
    private final SecretRoomActivity activity;

    public SecretRoomThirdClickListener(SecretRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        SecretRoomActivity.onAddFriendClick(activity, view);
    }
}
