/*
 * Forwards each c_2.b callback to the static BossMicroImpl.onMicroItemChildClick, passing the held
 * fragment first and then the adapter, view and position unchanged.
 */
package com.telritix.quabevo.room.room.micro;

import android.view.View;

import com.chad.library.a.a.c_2;

class MicroChildClickListener implements c_2.b {
    private final BossMicroImpl fragment;

    public MicroChildClickListener(BossMicroImpl fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(c_2 adapter, View view, int position) {
        BossMicroImpl.onMicroItemChildClick(fragment, adapter, view, position);
    }
}
