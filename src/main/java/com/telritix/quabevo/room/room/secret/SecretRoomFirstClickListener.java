/*
 * Click listener that forwards every click on its view to the bound SecretRoomActivity's
 * onCloseClick instance method.
 */
package com.telritix.quabevo.room.room.secret;

import android.view.View;

class SecretRoomFirstClickListener implements View.OnClickListener {
    private final SecretRoomActivity activity;

    public SecretRoomFirstClickListener(SecretRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onCloseClick(view);
    }
}
