/*
 * Forwards each c_2.b callback to BossMicroImpl.onTopMicroItemChildClick with the fragment
 * captured at construction, then the adapter, view and position unchanged.
 */
package com.telritix.quabevo.room.room.micro;

import android.view.View;

import com.chad.library.a.a.c_2;

class MicroItemClickListener implements c_2.b {
    private final BossMicroImpl fragment;

    public MicroItemClickListener(BossMicroImpl fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(c_2 adapter, View view, int position) {
        BossMicroImpl.onTopMicroItemChildClick(fragment, adapter, view, position);
    }
}
