/*
 * Forwards each click on its view to SampleActivity.onWebViewClick, keeping a reference to that
 * activity.
 */
package com.telritix.quabevo;

import android.view.View;

class WebViewClickListener implements View.OnClickListener {
    private final SampleActivity activity;

    public WebViewClickListener(SampleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onWebViewClick(view);
    }
}
