/*
 * Settings screen that routes each row to navigation, logout or the voice shock toggle. The
 * toggle's state lives in the "voice_shock_switch" preference, which defaults to on. voiceShockOn
 * caches that value for the click handler, and the toggle row is shown only to anchors in the
 * India app.
 */
package com.telritix.quabevo.room.mine;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dordeno.vivashow.library.commonutils.PreferenceUtils;
import com.telritix.quabevo.common.base.BaseActivity;
import com.telritix.quabevo.common.user.AppConfig;
import com.telritix.quabevo.common.user.UserSession;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.RoomNavigator;
import com.telritix.quabevo.room.friend.FriendsBlockListActivity;
import com.telritix.quabevo.room.start.RoomConnectionManager;

public class SettingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Mirror of the stored preference, refreshed by refreshVoiceShockIcon; the click handler
     * writes its negation.
     */
    private boolean voiceShockOn;
    private LinearLayout voiceShockSwitch;
    private ImageView voiceShockIcon;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void afterInject() {
        super.afterInject();
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_log_out).setOnClickListener(this);
        findViewById(R.id.rl_about).setOnClickListener(this);
        findViewById(R.id.rl_block_list).setOnClickListener(this);
        findViewById(R.id.rl_account_list).setOnClickListener(this);
        findViewById(R.id.rl_user_agreement).setOnClickListener(this);
        findViewById(R.id.rl_user_privacy).setOnClickListener(this);
        voiceShockSwitch = findViewById(R.id.voice_shock_switch);
        voiceShockIcon = findViewById(R.id.voice_shock_icon);
        voiceShockIcon.setOnClickListener(this);
        // Visible only when both conditions hold; the icon's state and click listener are set up
        // either way.
        voiceShockSwitch.setVisibility(AppConfig.isIndiaApp() && UserSession.isAnchor() ? View.VISIBLE : View.GONE);
        refreshVoiceShockIcon();
    }

    private void refreshVoiceShockIcon() {
        voiceShockOn = PreferenceUtils.getBoolean(SettingActivity.this, "voice_shock_switch", true);
        voiceShockIcon.setImageResource(voiceShockOn ? R.drawable.voice_shock_switch_on : R.drawable.voice_shock_switch_off);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.tv_log_out) {
            // Ends the room connection before opening the login screen, then closes settings.
            RoomConnectionManager.getInstance().logout();
            RoomNavigator.openLogin(mContext);
            finish();
        } else if (id == R.id.rl_block_list) {
            startActivity(new Intent(mContext, FriendsBlockListActivity.class));
        } else if (id == R.id.rl_about) {
            startActivity(new Intent(mContext, AboutActivity.class));
        } else if (id == R.id.voice_shock_icon) {
            // Writes the flipped value and then re-reads it, so the field and icon follow what was
            // stored. For example, stored true leads to writing false and showing the off icon.
            PreferenceUtils.putBoolean(SettingActivity.this, "voice_shock_switch", !voiceShockOn);
            refreshVoiceShockIcon();
        } else if (id == R.id.rl_account_list) {
            startActivity(new Intent(mContext, AccountActivity.class));
        } else if (id == R.id.rl_user_agreement) {
            // Both legal pages open in the in-app web page with a localized title.
            RoomNavigator.openWebPage(this, AppConfig.serviceUrl, getString(R.string.str_user_agreement));
        } else if (id == R.id.rl_user_privacy) {
            RoomNavigator.openWebPage(this, AppConfig.privacyUrl, getString(R.string.str_privacy_policy));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
}
