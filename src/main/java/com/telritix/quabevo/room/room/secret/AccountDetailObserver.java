/*
 * Forwards each value passed to L to the stored SecretRoomActivity's onAccountDetailChanged, after
 * casting it to AccountDetail, so L must only receive AccountDetail objects.
 */
package com.telritix.quabevo.room.room.secret;

import androidx.lifecycle.x;

import com.telritix.quabevo.room.purchase.data.AccountDetail;

class AccountDetailObserver implements x {
    private final SecretRoomActivity activity;

    public AccountDetailObserver(SecretRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void L(Object data) {
        activity.onAccountDetailChanged((AccountDetail) data);
    }
}
