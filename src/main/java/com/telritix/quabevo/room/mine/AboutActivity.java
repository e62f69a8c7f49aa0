/*
 * Shows an about screen with the installed app's version name, two rows that open the user
 * agreement and privacy policy through RoomNavigator.openWebPage with a localized title, and a
 * back button that closes the screen. getLayoutId supplies the layout, and afterInject binds the
 * views, fills in the version text and makes this activity the single click listener for all three
 * controls.
 */
package com.telritix.quabevo.room.mine;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dordeno.vivashow.library.commonutils.ClickUtils;
import com.telritix.quabevo.common.base.BaseActivity;
import com.telritix.quabevo.common.user.AppConfig;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.RoomNavigator;

public class AboutActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout userAgreementLayout;
    private RelativeLayout privacyPolicyLayout;
    private TextView versionText;
    private ImageView ivBack;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    protected void afterInject() {
        userAgreementLayout = findViewById(R.id.rl_user_agreement);
        privacyPolicyLayout = findViewById(R.id.rl_user_privacy);
        versionText = findViewById(R.id.tv_version);
        ivBack = findViewById(R.id.iv_back);

        versionText.setText(getVersionName(this));

        userAgreementLayout.setOnClickListener(this);
        privacyPolicyLayout.setOnClickListener(this);
        ivBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Returns early when ClickUtils reports a fast repeat click, so that tap opens nothing and
        // does not close the screen.
        if(ClickUtils.isFastDoubleClick()){
            return;
        }
        if (v.equals(userAgreementLayout)){
            RoomNavigator.openWebPage(this, AppConfig.SERVICE_URL, getString(R.string.str_user_agreement));
        } else if (v.equals(privacyPolicyLayout)){
            RoomNavigator.openWebPage(this, AppConfig.PRIVACY_URL, getString(R.string.str_privacy_policy));
        } else if (v.equals(ivBack)){
            finish();
        }

    }

    /**
     * Reads this package's versionName from the PackageManager. Any lookup failure is swallowed,
     * and a null or empty name also comes back as "", so callers get a non-null string to put into
     * a TextView.
     */
    public static String getVersionName(Context context) {
        String versionName = "";
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            if (versionName == null || versionName.length() <= 0) {
                return "";
            }
        } catch (Exception e) {
        }
        return versionName;
    }

}
