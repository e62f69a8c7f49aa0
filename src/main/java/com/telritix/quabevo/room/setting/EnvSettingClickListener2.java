/*
 * Click listener that forwards every click, with the activity it was built for and the clicked
 * view, to EnvSettingActivity.onEnvThreeClicked.
 */
package com.telritix.quabevo.room.setting;

import android.view.View;

class EnvSettingClickListener2 implements View.OnClickListener {

    private final EnvSettingActivity activity;

    public EnvSettingClickListener2(EnvSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        EnvSettingActivity.onEnvThreeClicked(this.activity, view);
    }
}
