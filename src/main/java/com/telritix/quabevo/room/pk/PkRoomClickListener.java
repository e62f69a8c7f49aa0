/*
 * Forwards every click on the view it is set on, with that view, to the static
 * BattleDialog.onScaleClick for the held dialog.
 */
package com.telritix.quabevo.room.pk;

import android.view.View;

class PkRoomClickListener implements View.OnClickListener {

    private final BattleDialog room;

    public PkRoomClickListener(BattleDialog room) {
        this.room = room;
    }

    @Override
    public void onClick(View view) {
        BattleDialog.onScaleClick(room, view);
    }

}
