/*
 * Provides the common base for the per-platform login services. It holds the caller's callbacks
 * and an AuthUserInfo filled from result Bundles, and fixes the start sequence: logout(false),
 * install the callbacks, then doLogin. isAuthed judges freshness from the stored expiry and update
 * time. The nested factory maps numeric auth ids to each subclass's singleton.
 */
package com.dordeno.auth.core;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.dordeno.auth.api.AuthCallbacks;
import com.dordeno.auth.api.AuthUserInfo;
import com.dordeno.auth.core.facebook.FacebookAuthService;
import com.dordeno.auth.core.google.GoogleAuth;
import com.dordeno.auth.core.accountkit.AccountKitAuth;
import com.dordeno.auth.core.truecaller.TrueCallerAuth;

public abstract class BaseAuthService {
    protected AuthCallbacks.LoginCallback listener;
    protected AuthCallbacks.StateListener stateListener;
    protected AuthCallbacks.VerifyCallback verifyListener;
    /**
     * A token counts as expired one hour before its stated expiry, leaving time to refresh.
     */
    private static final int TOKEN_REFRESH_MARGIN_SECONDS = 3600;
    private AuthUserInfo userInfo = new AuthUserInfo();

    /**
     * Logging out first drops the previous session before the new callbacks are installed. doLogin
     * runs last so the callbacks are already set when any result arrives.
     */
    public void start(Activity activity, Intent extraData, AuthCallbacks.LoginCallback loginCallback) {
        logout(false);
        this.listener = loginCallback;
        doLogin(activity, extraData);
    }

    public void start(Activity activity, Intent extraData, AuthCallbacks.LoginCallback loginCallback, AuthCallbacks.VerifyCallback verifyCallback) {
        logout(false);
        this.listener = loginCallback;
        this.verifyListener = verifyCallback;
        doLogin(activity, extraData);
    }

    public void setStateListener(AuthCallbacks.StateListener stateListener) {
        this.stateListener = stateListener;
        logout(true);
    }

    /**
     * Replaces the user info with an empty object and clears the login and state callbacks;
     * verifyListener is left as is.
     */
    protected void release() {
        userInfo = null;
        userInfo = new AuthUserInfo();
        this.listener = null;
        this.stateListener = null;
    }
    /**
     * The keys must match those the subclasses put in the result Bundle; an absent key leaves its
     * field null.
     */
    protected void parseUserInfo(Bundle bundle) {
        userInfo.accessToken = bundle.getString("accesstoken");
        userInfo.expiredTime = bundle.getString("expiredtime");
        userInfo.uid = bundle.getString("uid");
        userInfo.mName = bundle.getString("name");
        userInfo.nickname = bundle.getString("nickname");
        userInfo.gender = bundle.getString("gender");
        userInfo.avatar = bundle.getString("avatar");
        userInfo.updateTime = bundle.getString("updatetime");
        userInfo.unionId = bundle.getString("unionid");
    }

    AuthUserInfo getUserInfo() {
        return userInfo;
    }

    protected abstract void logout(boolean resetUserInfo);

    protected abstract void init();

    protected abstract void doLogin(Activity activity, Intent extraData);

    public boolean isAuthed() {
        // A released service holds an empty AuthUserInfo, so this and the uid check below both
        // return false.
        if (userInfo == null) {
            return false;
        }

        if (TextUtils.isEmpty(userInfo.uid)) {
            return false;
        }

        long expireTime = 0;
        long updateTime = 0;
        try {
            // An unparseable or null value leaves the time at 0. With expireTime 0, the limit is
            // -3600, so the method returns false.
            expireTime = Long.valueOf(userInfo.expiredTime);
        } catch (Exception e) {
        }

        try {
            updateTime = Long.valueOf(userInfo.updateTime);
        } catch (Exception e) {
        }

        // The difference is converted from milliseconds to seconds. Abs makes an update time in
        // the future count as elapsed too. Example: expiredTime "7200" and an update 1800 s ago
        // give 1800 <= 3600, so true.
        long timeDifferent = Math.abs(System.currentTimeMillis() - updateTime)/1000;
        return timeDifferent <= expireTime - TOKEN_REFRESH_MARGIN_SECONDS;
    }

    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

    static class AuthServiceFactory {
        /**
         * Unknown ids throw a RuntimeException naming the id rather than returning null.
         */
        static BaseAuthService create(int serviceType) {
            BaseAuthService authService = null;
            switch (serviceType) {
                case 28:
                    authService = FacebookAuthService.getInstance();
                    break;
                case 3:
                    authService = AccountKitAuth.getInstance();
                    break;
                case 25:
                    authService = GoogleAuth.getInstance();
                    break;
                case 47:
                    authService = TrueCallerAuth.getInstance();
                    break;
                default:
                    throw new RuntimeException("unsupport auth type : " + serviceType);
            }
            return authService;
        }
    }
}
