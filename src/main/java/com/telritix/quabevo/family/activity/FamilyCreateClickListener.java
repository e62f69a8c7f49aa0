/*
 * Click listener that passes every click, with the clicked view, to
 * FamilyCreateActivity.onRetryClick for the activity given at construction.
 */
package com.telritix.quabevo.family.activity;

import android.view.View;

class FamilyCreateClickListener implements View.OnClickListener {
    private final FamilyCreateActivity activity;

    public FamilyCreateClickListener(FamilyCreateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        FamilyCreateActivity.onRetryClick(activity, view);
    }
}
