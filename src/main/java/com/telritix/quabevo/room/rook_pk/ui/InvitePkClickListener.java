/*
 * View click listener that pairs one RoomPkWaitingPopup with one InvitePkBean. Each click calls
 * that popup's onInvitePkClick with the bean bound at creation plus the clicked view.
 */
package com.telritix.quabevo.room.rook_pk.ui;

import android.view.View;

import com.telritix.quabevo.room.rook_pk.bean.InvitePkBean;

class InvitePkClickListener implements View.OnClickListener {

    /**
     * popup
     */
    private final RoomPkWaitingPopup popup;
    /**
     * pkBean
     */
    private final InvitePkBean pkBean;

    /**
     * @param popup  popup
     * @param pkBean pkBean
     */
    public InvitePkClickListener(RoomPkWaitingPopup popup, InvitePkBean pkBean) {
        this.popup = popup;
        this.pkBean = pkBean;
    }

    @Override
    public void onClick(View v) {
        popup.onInvitePkClick(pkBean, v);
    }
}
