/*
 * Click listener that routes each click on its view to FamilyInfoActivity.onRetryClick, along with
 * the activity it was built with.
 */
package com.telritix.quabevo.family.activity;

import android.view.View;

class FamilyInfoClickListener implements View.OnClickListener {
    private final FamilyInfoActivity activity;

    public FamilyInfoClickListener(FamilyInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        FamilyInfoActivity.onRetryClick(activity, v);
    }
}
