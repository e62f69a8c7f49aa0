/*
 * Forwards each item callback, with its adapter, view and position, to the static
 * LowestBattleTimePop.onTimeItemClick together with the pop instance captured here.
 */
package com.quabevo.activitylib.lowest;

import android.view.View;

import com.chad.library.a.a.c_2;

class LowestItemClickListener implements c_2.d {

    private final LowestBattleTimePop owner;

    public LowestItemClickListener(LowestBattleTimePop owner) {
        this.owner = owner;
    }

    @Override
    public void c(c_2 adapter, View view, int position) {
        LowestBattleTimePop.onTimeItemClick(owner, adapter, view, position);
    }
}
