/*
 * Implements c_2.f so that each Sg callback calls FamilyInfoActivity.requestFamilyRooms for the
 * activity held since construction.
 */
package com.telritix.quabevo.family.activity;

import com.chad.library.a.a.c_2;

class FamilyInfoLoadMoreListener implements c_2.f {
    private final FamilyInfoActivity activity;

    public FamilyInfoLoadMoreListener(FamilyInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void Sg() {
        FamilyInfoActivity.requestFamilyRooms(activity);
    }
}
