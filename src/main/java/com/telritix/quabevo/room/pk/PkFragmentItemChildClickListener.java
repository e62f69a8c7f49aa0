/*
 * Routes each c_2.d callback for a BattleChoosePop to its static onModeItemClick, passing the
 * adapter, clicked view and position through unchanged.
 */
package com.telritix.quabevo.room.pk;

import android.view.View;

import com.chad.library.a.a.c_2;

class PkFragmentItemChildClickListener implements c_2.d {

    private final BattleChoosePop fragment;

    public PkFragmentItemChildClickListener(BattleChoosePop fragment) {
        this.fragment = fragment;
    }

    @Override
    public void c(c_2 adapter, View view, int position) {
        BattleChoosePop.onModeItemClick(fragment, adapter, view, position);
    }

}
