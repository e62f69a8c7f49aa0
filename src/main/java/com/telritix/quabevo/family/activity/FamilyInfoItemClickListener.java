/*
 * Implements c_2.d by passing the adapter, view and position it receives, plus the stored
 * activity, to FamilyInfoActivity.onRoomItemClick.
 */
package com.telritix.quabevo.family.activity;

import android.view.View;

import com.chad.library.a.a.c_2;

class FamilyInfoItemClickListener implements c_2.d {
    private final FamilyInfoActivity activity;

    public FamilyInfoItemClickListener(FamilyInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void c(c_2 adapter, View view, int position) {
        FamilyInfoActivity.onRoomItemClick(activity, adapter, view, position);
    }
}
