/*
 * Routes each c_2.d callback for a BattleChoosePop to its static onTimeItemClick, passing adapter,
 * view and position through unchanged, so it must not be registered in place of the mode listener.
 */
package com.telritix.quabevo.room.pk;

import android.view.View;

import com.chad.library.a.a.c_2;

class PkFragmentItemClickListener implements c_2.d {

    private final BattleChoosePop fragment;

    public PkFragmentItemClickListener(BattleChoosePop fragment) {
        this.fragment = fragment;
    }

    @Override
    public void c(c_2 adapter, View view, int position) {
        BattleChoosePop.onTimeItemClick(fragment, adapter, view, position);
    }

}
