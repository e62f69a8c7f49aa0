/*
 * Click listener that forwards every click, with the activity it was built for and the clicked
 * view, to EnvSettingActivity.onEnvTwoClicked.
 */
package com.telritix.quabevo.room.setting;

import android.view.View;

class EnvSettingClickListener3 implements View.OnClickListener {

    private final EnvSettingActivity activity;

    public EnvSettingClickListener3(EnvSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        EnvSettingActivity.onEnvTwoClicked(this.activity, view);
    }
}
