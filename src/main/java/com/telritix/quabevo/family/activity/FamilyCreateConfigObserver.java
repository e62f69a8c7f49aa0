/*
 * Observer that casts each emitted value to FamilyCreateConfigBean and hands it, with the stored
 * activity, to FamilyCreateActivity.onConfigLoaded. Because the Observer is raw, a wrong type
 * shows up only at run time.
 */
package com.telritix.quabevo.family.activity;

import androidx.lifecycle.Observer;

import com.telritix.quabevo.family.bean.FamilyCreateConfigBean;

class FamilyCreateConfigObserver implements Observer {
    private final FamilyCreateActivity activity;

    public FamilyCreateConfigObserver(FamilyCreateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(Object familyCreateConfigBean) {
        FamilyCreateActivity.onConfigLoaded(activity, (FamilyCreateConfigBean) familyCreateConfigBean);
    }
}
