/*
 * Forwards each click on its view to SampleActivity.onCreateClick, keeping a reference to that
 * activity.
 */
package com.telritix.quabevo;

import android.view.View;

class CreateClickListener implements View.OnClickListener {
    private final SampleActivity activity;

    public CreateClickListener(SampleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onCreateClick(view);
    }
}
