// The maker's TrueCaller sign-in (missing from the tree), written as a stand-in: the TrueCaller SDK is not
// served. A plain sign-in stand-in: it answers as the service would for
// the local test account of this device (a profile whose token names that account).
package com.dordeno.auth.core.truecaller;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dordeno.auth.core.BaseAuthService;

public class TrueCallerAuth extends BaseAuthService {
    private static final int AUTH_ID = 47;
    private static final String TEST_ACCOUNT_ID = "truecaller-local-test";
    private static TrueCallerAuth instance;

    public static synchronized TrueCallerAuth getInstance() {
        if (instance == null) instance = new TrueCallerAuth();
        return instance;
    }

    @Override
    protected void init() {
    }

    @Override
    protected void doLogin(Activity activity, Intent extraData) {
        Bundle profile = new Bundle();
        profile.putString("accesstoken", "truecaller:" + TEST_ACCOUNT_ID);
        profile.putString("uid", TEST_ACCOUNT_ID);
        profile.putString("name", "Local Tester");
        profile.putString("nickname", "Local Tester");
        profile.putString("gender", "");
        profile.putString("avatar", "");
        profile.putString("updatetime", String.valueOf(System.currentTimeMillis()));
        parseUserInfo(profile);
        if (listener != null) listener.onLoginSuccess(AUTH_ID, profile);
    }

    @Override
    protected void logout(boolean resetUserInfo) {
        if (stateListener != null) stateListener.onUnAuthComplete(AUTH_ID);
        if (resetUserInfo) release();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
