/*
 * Defines what callers use to drive login by numeric auth id. Logins can carry phone details and
 * an optional verification callback. The same contract covers platform naming, state listening,
 * checking Play services and releasing the stored callbacks.
 */
package com.dordeno.auth.provider;

import android.app.Activity;
import android.content.Context;

import com.dordeno.auth.api.AuthCallbacks;

public interface AuthProvider {

    void onRelease();

    void login(int authId, Activity activity, AuthCallbacks.LoginCallback listener);
    String getPlatformName(int authId);

    void loginWithPhone(int authId, Activity activity, String isoCode, String contryCode, String phoneNumber, AuthCallbacks.LoginCallback listener);

    /**
     * The verify callback receives the verification result separately from the login outcome.
     */
    void loginWithPhoneAndVerify(int authId, Activity activity, String isoCode, String contryCode, String phoneNumber, AuthCallbacks.LoginCallback listener, AuthCallbacks.VerifyCallback verifyCallback);

    void setStateListener(int authId, AuthCallbacks.StateListener stateListener);

    boolean isGooglePlayAvailable(Context context);
}
