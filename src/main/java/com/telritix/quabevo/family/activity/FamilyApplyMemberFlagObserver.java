/*
 * Bridges an androidx Observer to FamilyApplyMemberActivity.onApproveResult by casting each
 * emitted value to Boolean. A value of any other type throws ClassCastException.
 */
package com.telritix.quabevo.family.activity;

import androidx.lifecycle.Observer;

class FamilyApplyMemberFlagObserver implements Observer {
    private final FamilyApplyMemberActivity activity;

    public FamilyApplyMemberFlagObserver(FamilyApplyMemberActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(Object isSuccess) {
        FamilyApplyMemberActivity.onApproveResult(activity, (Boolean) isSuccess);
    }
}
