// Stand-in for the social SDK's sign-in (facebook-core/facebook-login), which can't sign in here (no app or service answers). A plain sign-in stand-in at the calls the app's sign-in code makes:
// the sign-in screen (com.facebook.FacebookActivity) signs in this device's local test account; its result,
// through the CallbackManager, becomes the current token and profile and reaches the registered callback.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookActivity;
import com.facebook.FacebookCallback;
import com.facebook.Profile;
import com.facebook.internal.CallbackManagerImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;

public class LoginManager {
    private static final int LOGIN_REQUEST_CODE = 64206;
    private static final LoginManager INSTANCE = new LoginManager();

    private DefaultAudience defaultAudience = DefaultAudience.FRIENDS;
    private LoginBehavior loginBehavior = LoginBehavior.NATIVE_WITH_FALLBACK;

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public LoginManager setDefaultAudience(DefaultAudience defaultAudience) {
        this.defaultAudience = defaultAudience;
        return this;
    }

    public LoginManager setLoginBehavior(LoginBehavior loginBehavior) {
        this.loginBehavior = loginBehavior;
        return this;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        ((CallbackManagerImpl) callbackManager).registerCallback(LOGIN_REQUEST_CODE, (resultCode, data) -> {
            // Here any non-OK result or missing token counts as a cancel, so onError is never
            // called; the SDK reports failed sign-ins through onError.
            if (resultCode != Activity.RESULT_OK || data == null || data.getStringExtra(FacebookActivity.EXTRA_TOKEN) == null) {
                callback.onCancel();
                return true;
            }
            AccessToken token = new AccessToken(data.getStringExtra(FacebookActivity.EXTRA_TOKEN), data.getStringExtra(FacebookActivity.EXTRA_USER_ID),
                    new Date(System.currentTimeMillis() + data.getLongExtra(FacebookActivity.EXTRA_EXPIRES_IN_SECONDS, 0) * 1000));
            AccessToken.setCurrentAccessToken(token);
            Profile.setCurrentProfile(new Profile(token.getUserId(), data.getStringExtra(FacebookActivity.EXTRA_FIRST_NAME), null,
                    data.getStringExtra(FacebookActivity.EXTRA_LAST_NAME), data.getStringExtra(FacebookActivity.EXTRA_NAME)));
            ArrayList<String> granted = data.getStringArrayListExtra(FacebookActivity.EXTRA_PERMISSIONS);
            callback.onSuccess(new LoginResult(token, granted == null ? new HashSet<>() : new HashSet<>(granted)));
            return true;
        });
    }

    /**
     * Permissions go unchecked here; the SDK throws a FacebookException when a publish permission
     * is passed to a read-permission sign-in.
     */
    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Intent intent = new Intent(activity, FacebookActivity.class)
                .putStringArrayListExtra(FacebookActivity.EXTRA_PERMISSIONS, new ArrayList<>(permissions))
                .putExtra(FacebookActivity.EXTRA_AUDIENCE, defaultAudience.name())
                .putExtra(FacebookActivity.EXTRA_BEHAVIOR, loginBehavior.name());
        activity.startActivityForResult(intent, LOGIN_REQUEST_CODE);
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
        Profile.setCurrentProfile(null);
    }
}
