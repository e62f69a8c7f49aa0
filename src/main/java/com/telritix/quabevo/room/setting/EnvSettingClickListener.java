/*
 * Click listener that forwards every click, with the activity it was built for and the clicked
 * view, to EnvSettingActivity.onEnvOneClicked.
 */
package com.telritix.quabevo.room.setting;

import android.view.View;

class EnvSettingClickListener implements View.OnClickListener {

    private final EnvSettingActivity activity;

    public EnvSettingClickListener(EnvSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        EnvSettingActivity.onEnvOneClicked(this.activity, view);
    }
}
