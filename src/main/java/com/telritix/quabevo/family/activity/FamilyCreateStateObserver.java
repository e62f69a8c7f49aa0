/*
 * Observer that casts each emitted value to HttpResponseState and forwards it, with the stored
 * activity, to FamilyCreateActivity.onHttpState. The cast throws ClassCastException for any other
 * type.
 */
package com.telritix.quabevo.family.activity;

import androidx.lifecycle.Observer;

import com.telritix.quabevo.family.bean.HttpResponseState;

class FamilyCreateStateObserver implements Observer {
    private final FamilyCreateActivity activity;

    public FamilyCreateStateObserver(FamilyCreateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(Object httpResponseState) {
        FamilyCreateActivity.onHttpState(activity, (HttpResponseState) httpResponseState);
    }
}
