/*
 * Binds one PkInfoMessage.UsersBean to a BattleUserAdapter so a click hands the adapter, that user
 * and the clicked view to the static onThirdActionClick.
 */
package com.telritix.quabevo.room.pk;

import android.view.View;

import com.telritix.quabevo.message.pojo.PkInfoMessage;

class PkUserThirdActionClickListener implements View.OnClickListener {

    private final BattleDialog.Companion.BattleUserAdapter adapter;
    /**
     * Fixed at creation, so a click always acts on this user; a reused row needs a new listener to
     * act on another one.
     */
    private final PkInfoMessage.UsersBean user;

    public PkUserThirdActionClickListener(BattleDialog.Companion.BattleUserAdapter adapter,
            PkInfoMessage.UsersBean user) {
        this.adapter = adapter;
        this.user = user;
    }

    @Override
    public void onClick(View view) {
        BattleDialog.Companion.BattleUserAdapter.onThirdActionClick(adapter, user, view);
    }

}
