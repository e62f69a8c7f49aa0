/*
 * Implements c_2.b by passing each a(...) call to the static
 * NormalMicroHelper.handleItemChildClick, adding the host and presenter given at construction.
 */
package com.telritix.quabevo.room.room.micro;

import android.view.View;

import com.chad.library.a.a.c_2;

class MicroItemChildClickListener implements c_2.b {
    private final RoomMicroListener host;
    private final NormalMicroHelper presenter;

    public MicroItemChildClickListener(RoomMicroListener host,NormalMicroHelper presenter){
        this.host = host;
        this.presenter = presenter;
    }

    @Override
    public void a(c_2 adapter, View view, int position) {
        // Arguments arrive unchanged, so the handling lives in the shared static helper.
        NormalMicroHelper.handleItemChildClick(host,presenter,adapter,view,position);
    }
}
