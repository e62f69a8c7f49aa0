/*
 * Routes each c_2.d callback for a BattleChoosePop2 to its static onModeItemClick, passing the
 * adapter, clicked view and position through unchanged.
 */
package com.telritix.quabevo.room.pk;

import android.view.View;

import com.chad.library.a.a.c_2;

class PkPanelItemChildClickListener implements c_2.d {

    private final BattleChoosePop2 fragment;

    public PkPanelItemChildClickListener(BattleChoosePop2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void c(c_2 adapter, View view, int position) {
        BattleChoosePop2.onModeItemClick(fragment, adapter, view, position);
    }

}
