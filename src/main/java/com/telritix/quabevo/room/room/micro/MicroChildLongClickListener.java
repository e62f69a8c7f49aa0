/*
 * Forwards each c_2.d callback to BossMicroImpl.onMicroItemClick, handing over the fragment given
 * at construction along with the adapter, view and position untouched.
 */
package com.telritix.quabevo.room.room.micro;

import android.view.View;

import com.chad.library.a.a.c_2;

class MicroChildLongClickListener implements c_2.d {
    private final BossMicroImpl fragment;

    public MicroChildLongClickListener(BossMicroImpl fragment) {
        this.fragment = fragment;
    }

    @Override
    public void c(c_2 adapter, View view, int position) {
        BossMicroImpl.onMicroItemClick(fragment, adapter, view, position);
    }
}
