/*
 * Launch screen that records where the install came from and then sends the user on. afterInject
 * handles a pending Firebase intent. When no aaid is stored, it also looks up the install referrer
 * and saves it as the aaid. Each onStart closes the screen in a parallel environment, initializes
 * Branch with linkListener, and sends users without a valid session to LoginActivity. Otherwise it
 * routes from the saved register data. linkListener reports a link's channel and campaign to
 * MediaSource when either one is present.
 */
package com.telritix.quabevo;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.dynamicload.framework.context.AppContextHolder;
import com.dordeno.mobile.platform.mediasource.MediaSource;
import com.dordeno.vivashow.library.commonutils.PreferenceUtils;
import com.telritix.quabevo.common.base.BaseActivity;
import com.telritix.quabevo.common.user.AppConfig;
import com.telritix.quabevo.common.user.UserSession;
import com.telritix.quabevo.common.util.ThreadUtils;
import com.telritix.quabevo.common.util.UserDeviceUtils;
import com.telritix.quabevo.room.RoomNavigator;
import com.telritix.quabevo.room.helper.InstallReferrerHelper;
import com.telritix.quabevo.room.login.LoginActivity;
import com.telritix.quabevo.room.utils.ProcessUtils;

import io.branch.referral.Branch;
import io.branch.referral.BranchError;

import org.json.JSONObject;

public class WelcomeActivity extends BaseActivity {

    public static final String TAG = "WelcomeActivity";

    /**
     * Reads the '~channel' and '~campaign' keys; a missing key leaves its value null, and any
     * exception is printed and swallowed.
     */
    private Branch.BranchReferralInitListener linkListener = new Branch.BranchReferralInitListener() {
        @Override
        public void onInitFinished(JSONObject linkProperties, BranchError error) {
            try {
                String source = null;
                String campaignId = null;
                if (linkProperties.has("~channel")) {
                    source = linkProperties.getString("~channel");
                }
                if (linkProperties.has("~campaign")) {
                    campaignId = linkProperties.getString("~campaign");
                }

                Log.i(TAG, "onInitFinished: linkProperties = " + linkProperties.toString());

                // Reports when either value is present: {'~channel':'x'} gives source 'x' and
                // campaignId null and still reports, then sets SHOW_HOME_TAB to 1.
                if ((source != null) || (campaignId != null)) {
                    MediaSource.reportSource(source, campaignId);
                    PreferenceUtils.putInt(AppContextHolder.getContext(), "SHOW_HOME_TAB", 1);
                    MediaSource.onResume();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_welcome;
    }

    @Override
    protected void afterInject() {
        super.afterInject();
        init();

        cacheChannelInfo();
    }

    private void cacheChannelInfo() {
        String aaid = UserDeviceUtils.getAaid();
        // A stored aaid means the referrer was already cached, so the lookup is skipped.
        if (!TextUtils.isEmpty(aaid)) {
            return;
        }
        ThreadUtils.execute2(new Runnable() {
            @Override
            public void run() {
                try {
                    String install_referrer = InstallReferrerHelper.getInstallReferrer(WelcomeActivity.this);
                    // A null referrer stores nothing, so the lookup runs again the next time this
                    // screen is created.
                    if (install_referrer != null) {
                        UserDeviceUtils.setAaid(install_referrer);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void routeFromLaunch() {
        // A launcher MAIN intent that reaches an activity which is not the task root means the
        // app's task already exists; finishing returns the user to that task instead of restarting
        // the flow.
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            String action = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && action.equals(Intent.ACTION_MAIN)) {
                finish();
                return;
            }
        }

        // Routing uses the saved register data, and the finish() afterwards keeps this screen off
        // the back stack.
        RoomNavigator.routeAfterRegister(this, UserSession.loadRegisterBean(mContext));

        finish();
    }

    private void init() {
        if (MediaSource.isFirebaseInitialized()) {
            MediaSource.handleFirebaseIntent(this);
        }
    }

    /**
     * Returns true after starting LoginActivity and finishing, so the caller must stop there; a
     * stored user id with an empty app id also clears the user data first.
     */
    private boolean redirectIfNotLoggedIn() {
        if (!UserSession.hasUserId(this)) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            return true;
        }
        if (TextUtils.isEmpty(AppConfig.getAppId())) {
            UserSession.clearUserData(this);
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            return true;
        }

        return false;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A non-null result from checkParallelEnvironment closes the screen before Branch or login
        // handling runs.
        if (ProcessUtils.checkParallelEnvironment(this) != null) {
            finish();
            return;
        }

        // Branch is initialized before the login check, so link data is also handled for
        // logged-out users.
        MediaSource.initBranch(this, linkListener, getIntent(), true);

        if (redirectIfNotLoggedIn()) {
            return;
        }

        routeFromLaunch();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent re-initializes Branch with a null intent and false, in place of getIntent()
        // and true.
        MediaSource.initBranch(this, linkListener, null, false);
        for (int i = 0; i < 5; i++) {
        }
    }
}
