/*
 * Implements Facebook login as a lazily created singleton. doLogin creates a CallbackManager once,
 * registers a callback with LoginManager, and starts a read-permission login. The hosting activity
 * must forward onActivityResult here so the CallbackManager can dispatch the outcome. On success
 * it waits for the profile if needed, builds a Bundle from the access token and profile, fills the
 * user info and reports under id 28. Cancel and error are reported the same way, and each of these
 * paths ends in release(), which clears the callbacks.
 */
package com.dordeno.auth.core.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.login.DefaultAudience;
import com.facebook.login.LoginBehavior;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.dordeno.auth.core.BaseAuthService;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class FacebookAuthService extends BaseAuthService {
    /**
     * Only the public profile permission is requested at login.
     */
    private static List<String> READ_PERMISSIONS = Arrays.asList("public_profile");
    private static final String TAG = "a";
    private CallbackManager callbackManager;
    // Error code reported for a FacebookAuthorizationException
    int errorCode = 110;

    /**
     * volatile together with the double-checked locking in getInstance ensures that other threads
     * never see a partly built instance.
     */
    private static volatile FacebookAuthService instance;

    public static FacebookAuthService getInstance() {
        if (instance == null) {
            synchronized (FacebookAuthService.class) {
                if (instance == null) {
                    instance = new FacebookAuthService();
                }
            }
        }
        return instance;
    }

    private FacebookAuthService() {
    }

    @Override
    protected void init() {

    }

    @Override
    public void doLogin(Activity activity, Intent intent) {
        // The manager is created once and reused; each doLogin registers a fresh callback on it.
        if (callbackManager == null) {
            callbackManager = CallbackManager.Factory.create();
        }

        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback() {
                    private ProfileTracker profileTracker;

                    @Override
                    public void onSuccess(Object o) {
                        handleLoginResult((LoginResult) o);
                    }

                    @Override
                    public void onCancel() {
                        if (listener != null) {
                            listener.onLoginCancel(28);
                        }
                        release();
                    }

                    @Override
                    public void onError(FacebookException error) {
                        // Errors report code 1 unless authorization failed; in that case any
                        // current token is logged out and errorCode (110) is reported.
                        int code = 1;
                        if (error instanceof FacebookAuthorizationException) {
                            if (AccessToken.getCurrentAccessToken() != null) {
                                LoginManager.getInstance().logOut();
                            }
                            code = errorCode;
                        }

                        if (listener != null) {
                            listener.onLoginError(28, code, error.getMessage());
                        }
                        release();
                    }

                    // When the profile is not loaded yet, a ProfileTracker waits for it; the
                    // tracker stops itself on its first change, so the result is delivered once.
                    public void handleLoginResult(LoginResult loginResult) {
                        if (Profile.getCurrentProfile() == null) {
                            // Wait until the profile has been loaded before reporting the result
                            profileTracker = new ProfileTracker() {
                                @Override
                                protected void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile) {
                                    if (profileTracker != null) {
                                        profileTracker.stopTracking();
                                        profileTracker = null;
                                    }
                                    Profile.setCurrentProfile(currentProfile);
                                    deliverResult();
                                }
                            };
                            return;
                        }

                        this.deliverResult();
                    }

                    private void deliverResult() {
                        if (listener != null) {
                            String name = "";
                            Profile profile = Profile.getCurrentProfile();

                            if (profile != null) {
                                name = profile.getName();
                                if (TextUtils.isEmpty(name)) {
                                    // The fallback joins the name parts without spaces, and a null
                                    // middle name becomes "", e.g. "Ann" + "" + "Lee" gives
                                    // "AnnLee".
                                    name = profile.getFirstName() + (profile.getMiddleName() == null ? "" : profile.getMiddleName()) + profile.getLastName();
                                }
                            }

                            AccessToken accessToken = AccessToken.getCurrentAccessToken();
                            if (accessToken != null) {
                                String token = accessToken.getToken();
                                Date expiredTime = accessToken.getExpires();
                                String uid = accessToken.getUserId();

                                Bundle bundle = new Bundle();
                                bundle.putString("accesstoken", token);
                                // Both expiredtime and updatetime are epoch milliseconds as
                                // strings; isAuthed is overridden below and does not use them.
                                bundle.putString("expiredtime", String.valueOf(expiredTime.getTime()));
                                bundle.putString("uid", uid);
                                bundle.putString("name", name);
                                bundle.putString("nickname", name);
                                bundle.putString("gender", "");
                                bundle.putString("avatar", "");
                                bundle.putString("updatetime", String.valueOf(System.currentTimeMillis()));
                                bundle.putString("location", "");
                                bundle.putString("description", "");
                                // User info is stored only when a listener will be told. When
                                // there is no current token, the listener is not called at all
                                // before release.
                                if (listener != null) {
                                    parseUserInfo(bundle);
                                    listener.onLoginSuccess(28, bundle);
                                }
                            }
                        }
                        release();
                    }
                });

        // These settings must precede logInWithReadPermissions: native app login is tried first,
        // with the SDK's fallback dialog otherwise.
        LoginManager.getInstance().setDefaultAudience(DefaultAudience.FRIENDS);
        LoginManager.getInstance().setLoginBehavior(LoginBehavior.NATIVE_WITH_FALLBACK);
        LoginManager.getInstance().logInWithReadPermissions(activity, READ_PERMISSIONS);
    }

    @Override
    public boolean isAuthed() {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        // Overrides the base timing rule: authed means the SDK holds a current token that has not
        // expired.
        return accessToken != null && !accessToken.isExpired();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Before the first doLogin there is no manager, so activity results are ignored.
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void logout(boolean resetUserInfo) {
        // Always logs out of the SDK and notifies stateListener. Because start() calls this, the
        // listener sees onUnAuthComplete at every login start.
        LoginManager.getInstance().logOut();
        if (stateListener != null) {
            stateListener.onUnAuthComplete(28);
        }
        // With false, the stored user info and callbacks are kept; start relies on this and then
        // sets the callbacks itself.
        if (resetUserInfo) {
            release();
        }
    }
}
