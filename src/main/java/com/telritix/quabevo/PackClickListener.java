/*
 * Forwards each click on its view to SampleActivity.onPackClick, keeping a reference to that
 * activity.
 */
package com.telritix.quabevo;

import android.view.View;

class PackClickListener implements View.OnClickListener {
    private final SampleActivity activity;

    public PackClickListener(SampleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onPackClick(view);
    }
}
