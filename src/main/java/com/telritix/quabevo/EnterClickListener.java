/*
 * Forwards each click on its view to SampleActivity.onEnterClick, keeping a reference to that
 * activity.
 */
package com.telritix.quabevo;

import android.view.View;

class EnterClickListener implements View.OnClickListener {
    private final SampleActivity activity;

    public EnterClickListener(SampleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onEnterClick(view);
    }
}
