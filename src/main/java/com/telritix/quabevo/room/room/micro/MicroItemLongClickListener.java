/*
 * Forwards each c_2.d callback to BossMicroImpl.onTopMicroItemClick with the fragment captured at
 * construction, then the adapter, view and position unchanged.
 */
package com.telritix.quabevo.room.room.micro;

import android.view.View;

import com.chad.library.a.a.c_2;

class MicroItemLongClickListener implements c_2.d {
    private final BossMicroImpl fragment;

    public MicroItemLongClickListener(BossMicroImpl fragment) {
        this.fragment = fragment;
    }

    @Override
    public void c(c_2 adapter, View view, int position) {
        BossMicroImpl.onTopMicroItemClick(fragment, adapter, view, position);
    }
}
