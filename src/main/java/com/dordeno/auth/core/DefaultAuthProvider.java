/*
 * Implements AuthProvider by forwarding each call unchanged to AuthServiceManager's static
 * methods. Every instance of this class therefore shares the same static callback state, and a
 * login started through one instance can be released through another.
 */
package com.dordeno.auth.core;

import android.app.Activity;
import android.content.Context;

import com.dordeno.auth.api.AuthCallbacks;
import com.dordeno.auth.provider.AuthProvider;

public class DefaultAuthProvider implements AuthProvider {

    @Override
    public void onRelease() {
        // Clears the static login and verify callbacks, so results of a login still in progress
        // are no longer delivered to the caller.
        AuthServiceManager.onRelease();
    }

    @Override
    public void login(int authType, Activity activity, AuthCallbacks.LoginCallback listener) {
        AuthServiceManager.login(authType, activity, listener);
    }

    @Override
    public String getPlatformName(int authId) {
        return AuthServiceManager.getPlatformName(authId);
    }

    @Override
    public void loginWithPhone(int authId, Activity activity, String isoCode, String contryCode, String phoneNumber, AuthCallbacks.LoginCallback listener) {
        AuthServiceManager.loginWithPhone(authId, activity, isoCode, contryCode, phoneNumber, listener);
    }

    @Override
    public void loginWithPhoneAndVerify(int authId, Activity activity, String isoCode, String contryCode, String phoneNumber, AuthCallbacks.LoginCallback listener, AuthCallbacks.VerifyCallback verifyCallback) {
        AuthServiceManager.loginWithPhoneAndVerify(authId, activity, isoCode, contryCode, phoneNumber, listener, verifyCallback);
    }


    @Override
    public void setStateListener(int authId, AuthCallbacks.StateListener stateListener) {
        // Registering a state listener also triggers a logout in the chosen service.
        AuthServiceManager.setStateListener(authId, stateListener);
    }

    @Override
    public boolean isGooglePlayAvailable(Context context) {
        return AuthServiceManager.isGooglePlayAvailable(context);
    }
}
