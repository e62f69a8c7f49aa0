/*
 * Provides static entry points that store the caller's login and verify callbacks in static
 * fields, pack the auth id (and any phone details) into a Bundle, and launch the nested proxy
 * activity. The proxy reads the id from its intent extras, gets the matching service from the
 * factory, and starts it with itself as both callbacks. It forwards activity results to that
 * service and relays each outcome to the stored static callbacks before finishing. Because the
 * callbacks are static, a new login call replaces the callback of any earlier login still in
 * progress.
 */
package com.dordeno.auth.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.dynamicload.framework.context.AppContextHolder;
import com.facebook.FacebookSdk;
import com.facebook.accountkit.AccountKit;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.dordeno.auth.R;
import com.dordeno.auth.api.AuthCallbacks;

public class AuthServiceManager {

    /**
     * Read only by init, so it must be set through setIsDebugEnabled before init runs to affect
     * the Facebook SDK.
     */
    private static boolean isDebugEnabled = false;
    /**
     * Written by each login entry point and read by the proxy activity; cleared by onRelease and
     * by the proxy's onDestroy.
     */
    private static AuthCallbacks.LoginCallback listener;
    private static AuthCallbacks.VerifyCallback verifyListener;
    private static final String AUTH_ID_KEY = "authId";
    private static final String TAG = AuthServiceManager.class.getSimpleName();

    public static void init() {
        try {
            FacebookSdk.setIsDebugEnabled(isDebugEnabled);
            // Any failure here, including an Error, is printed and swallowed, so callers continue
            // even when SDK setup failed.
            AccountKit.initialize(AppContextHolder.getContext(), null);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    public static void onRelease() {
        listener = null;
        verifyListener = null;
    }

    /**
     * The bundle's entries become intent extras, and the proxy later looks up AUTH_ID_KEY among
     * them; with a null bundle the proxy finds no id.
     */
    private static void startAuthActivity(Activity context, Bundle bundle){
        Intent intent = new Intent(context, AuthActivityProxy.class);
        if(bundle != null){
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }

    public static void login(int authID, Activity activity, AuthCallbacks.LoginCallback listener) {
        AuthServiceManager.listener = listener;
        Bundle bundle = new Bundle();
        bundle.putInt(AUTH_ID_KEY, authID);
        startAuthActivity(activity, bundle);
    }

    /**
     * The phone details travel as intent extras under these keys; the proxy hands its whole intent
     * to the service's start, so the service receives them there.
     */
    public static void loginWithPhone(int authID, Activity activity, String isoCode, String contryCode, String phoneNumber, AuthCallbacks.LoginCallback listener) {
        AuthServiceManager.listener = listener;
        Bundle bundle = new Bundle();
        bundle.putString("intent_key_iso_code", isoCode);
        bundle.putString("intent_key_country_code", contryCode);
        bundle.putString("intent_key_phone_number", phoneNumber);
        bundle.putInt(AUTH_ID_KEY, authID);
        startAuthActivity(activity, bundle);
    }

    /**
     * Same as loginWithPhone, but also stores the verify callback that the proxy's onVerifyResult
     * relays to.
     */
    public static void loginWithPhoneAndVerify(int authID, Activity activity, String isoCode, String contryCode, String phoneNumber, AuthCallbacks.LoginCallback listener, AuthCallbacks.VerifyCallback verifyCallback) {
        AuthServiceManager.listener = listener;
        AuthServiceManager.verifyListener = verifyCallback;
        Bundle bundle = new Bundle();
        bundle.putString("intent_key_iso_code", isoCode);
        bundle.putString("intent_key_country_code", contryCode);
        bundle.putString("intent_key_phone_number", phoneNumber);
        bundle.putInt(AUTH_ID_KEY, authID);
        startAuthActivity(activity, bundle);
    }

    /**
     * The factory returns the service for this id and throws a RuntimeException for an unsupported
     * id. BaseAuthService.setStateListener also calls logout(true), so registering triggers a
     * logout.
     */
    public static void setStateListener(int authId, AuthCallbacks.StateListener stateListener) {
        BaseAuthService.AuthServiceFactory.create(authId).setStateListener(stateListener);
    }

    /**
     * Only ConnectionResult.SUCCESS counts as available; any other status, such as services
     * missing or needing an update, returns false.
     */
    public static boolean isGooglePlayAvailable(Context context) {
        return GoogleApiAvailability.getInstance()
                .isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
    }

    public static boolean isDebugEnabled() {
        return isDebugEnabled;
    }

    public static void setIsDebugEnabled(boolean enabled) {
        isDebugEnabled = enabled;
    }

    /**
     * Uses the same ids the factory accepts; any other id returns the empty string, e.g. 28 gives
     * "facebook" and 99 gives "".
     */
    public static String getPlatformName(int authId) {
        String key = "";
        switch (authId) {
            case 3:
                key = "phone";
                break;
            case 28:
                key = "facebook";
                break;
            case 25:
                key = "google";
                break;
            case 47:
                key = "trueCaller";
                break;
            default:
        }
        return key;
    }

    /**
     * Transparent activity that hosts the SDK login flows and adapts service callbacks to the
     * caller's static callbacks.
     */
    public static class AuthActivityProxy extends Activity implements AuthCallbacks.VerifyCallback, AuthCallbacks.LoginCallback {

        private BaseAuthService authService;
        private int authType;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setTheme(R.style.Theme_AppCompat_Light_NoActionBar);
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                // Without extras authType stays 0, and a missing key yields -1; the factory throws
                // for both values.
                authType = bundle.getInt(AUTH_ID_KEY, -1);
            }
            authService = BaseAuthService.AuthServiceFactory.create(authType);
            // Passing this for both callback parameters routes every result through the relays
            // below, which then finish the activity.
            authService.start(this, getIntent(), this, this);
        }

        @Override
        public void onLoginSuccess(int authId, Bundle extraData) {
            if (listener != null) {
                listener.onLoginSuccess(authId, extraData);
            }
            // The check avoids a second finish call when the activity is already closing.
            if (!isFinishing()) {
                finish();
            }
        }

        @Override
        public void onLoginCancel(int authId) {
            if (listener != null) {
                listener.onLoginCancel(authId);
            }
            if (!isFinishing()) {
                finish();
            }
        }

        @Override
        public void onLoginError(int authId, int errorCode, String msg) {
            if (listener != null) {
                listener.onLoginError(authId, errorCode, msg);
            }
            if (!isFinishing()) {
                finish();
            }
        }

        @Override
        protected void onDestroy() {
            super.onDestroy();
            // Only the login callback is cleared here; later service results after destruction are
            // dropped, while verifyListener stays set.
            listener = null;
        }

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            // SDK login screens return their results to this activity, so they must reach the
            // service, whose callback manager turns them into login callbacks.
            authService.onActivityResult(requestCode, resultCode, data);
        }

        @Override
        public void onVerifyResult(int authId, int status, String uuid, int expireTime, String sign) {
            // Unlike the login relays, a verify result does not finish the activity, because login
            // still has to complete.
            if (verifyListener != null) {
                verifyListener.onVerifyResult(authId, status, uuid, expireTime, sign);
            }
        }
    }
}
