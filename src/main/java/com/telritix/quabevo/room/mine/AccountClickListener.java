/*
 * Forwards every click it receives to the static AccountActivity.onViewClick, together with the
 * activity instance it was constructed with.
 */
package com.telritix.quabevo.room.mine;

import android.view.View;

class AccountClickListener implements View.OnClickListener {
    private final AccountActivity accountActivity;

    public AccountClickListener(AccountActivity accountActivity) {
        this.accountActivity = accountActivity;
    }

    @Override
    public void onClick(View view) {
        AccountActivity.onViewClick(accountActivity, view);
    }
}
