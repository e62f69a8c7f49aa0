/*
 * Forwards every item click from the adapter to
 * ChatRewardsDialog.accessor$ChatRewardsDialog$lambda0, passing along the dialog it was built with
 * and the adapter, view and position unchanged.
 */
package com.telritix.quabevo.room.room.chat_rewards;

import android.view.View;

import com.chad.library.a.a.c_2;

class ChatRewardsClickListener implements c_2.d {
    private final ChatRewardsDialog dialog;

    public ChatRewardsClickListener(ChatRewardsDialog dialog) {
        this.dialog = dialog;
    }


    @Override
    public void c(c_2 adapter, View view, int position) {
        ChatRewardsDialog.accessor$ChatRewardsDialog$lambda0(dialog, adapter, view, position);
    }
}
