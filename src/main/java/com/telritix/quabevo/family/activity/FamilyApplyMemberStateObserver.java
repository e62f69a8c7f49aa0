/*
 * Forwards each value from an androidx Observer to FamilyApplyMemberActivity.onHttpStateChanged,
 * together with the stored activity. The value is first cast to HttpResponseState, so any other
 * type throws ClassCastException.
 */
package com.telritix.quabevo.family.activity;

import androidx.lifecycle.Observer;

import com.telritix.quabevo.family.bean.HttpResponseState;

class FamilyApplyMemberStateObserver implements Observer {
    private final FamilyApplyMemberActivity activity;

    public FamilyApplyMemberStateObserver(FamilyApplyMemberActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(Object httpResponseState) {
        FamilyApplyMemberActivity.onHttpStateChanged(activity, (HttpResponseState) httpResponseState);
    }
}
