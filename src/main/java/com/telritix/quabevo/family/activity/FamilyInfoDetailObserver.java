/*
 * Observer that casts each emitted value to FamilyInfoBean and hands it, with the stored activity,
 * to FamilyInfoActivity.onInfoLoaded.
 */
package com.telritix.quabevo.family.activity;

import androidx.lifecycle.Observer;

import com.telritix.quabevo.family.bean.FamilyInfoBean;

class FamilyInfoDetailObserver implements Observer {
    private final FamilyInfoActivity activity;

    public FamilyInfoDetailObserver(FamilyInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(Object data) {
        FamilyInfoActivity.onInfoLoaded(activity, (FamilyInfoBean) data);
    }
}
