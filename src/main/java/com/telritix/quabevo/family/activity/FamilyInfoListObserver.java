/*
 * Observer that casts each emitted value to a raw List and forwards it, with the stored activity,
 * to FamilyInfoActivity.onRoomsLoaded.
 */
package com.telritix.quabevo.family.activity;

import androidx.lifecycle.Observer;

import java.util.List;

class FamilyInfoListObserver implements Observer {
    private final FamilyInfoActivity activity;

    public FamilyInfoListObserver(FamilyInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(Object data) {
        FamilyInfoActivity.onRoomsLoaded(activity, (List) data);
    }
}
