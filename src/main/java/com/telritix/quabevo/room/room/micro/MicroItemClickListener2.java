/*
 * Implements c_2.d by passing each c(...) call to the static NormalMicroHelper.handleItemClick,
 * adding the host and presenter given at construction.
 */
package com.telritix.quabevo.room.room.micro;

import android.view.View;

import com.chad.library.a.a.c_2;

class MicroItemClickListener2 implements c_2.d {

    private final RoomMicroListener host;
    private final NormalMicroHelper presenter;

    public MicroItemClickListener2(RoomMicroListener host,NormalMicroHelper presenter){
        this.host = host;
        this.presenter = presenter;
    }

    @Override
    public void c(c_2 adapter, View view, int position) {
        // This uses handleItemClick, not the handleItemChildClick that MicroItemChildClickListener
        // calls.
        NormalMicroHelper.handleItemClick(host,presenter,adapter,view,position);
    }
}
