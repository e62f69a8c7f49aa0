/*
 * Observer that casts each emitted value to FamilyAo and passes it, with the activity stored at
 * construction, to FamilyCreateActivity.onCreateSuccess.
 */
package com.telritix.quabevo.family.activity;

import androidx.lifecycle.Observer;

import com.telritix.quabevo.family.bean.FamilyAo;

class FamilyCreateInfoObserver implements Observer {
    private final FamilyCreateActivity activity;

    public FamilyCreateInfoObserver(FamilyCreateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(Object familyAo) {
        FamilyCreateActivity.onCreateSuccess(activity, (FamilyAo) familyAo);
    }
}
