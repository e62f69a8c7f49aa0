/*
 * Performs Google Sign-In and reports the account to the inherited listener as a flat Bundle of
 * profile strings. init reads the server client ID from manifest meta-data and builds a sign-in
 * client that requests email, ID and an ID token; doLogin and logout build that client lazily when
 * it is absent. The host must route activity results to onActivityResult, which parses the
 * signed-in account from the Intent, maps success, cancel or failure to listener calls, and then
 * calls release for every result it receives.
 */
package com.dordeno.auth.core.google;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.dynamicload.framework.context.AppContextHolder;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.dordeno.auth.core.BaseAuthService;
import com.dordeno.auth.core.util.MetaDataReader;

public class GoogleAuth extends BaseAuthService {

    public static final String SERVER_CLIENT_ID_KEY = "google_server_client_id";
    private static final int REQUEST_SIGN_IN = 9001;
    private static final String TAG = "AuthGoogle";
    private static final int SIGN_IN_CANCELED_CODE = 12501;
    /**
     * Used only when the manifest has no value under SERVER_CLIENT_ID_KEY; init overwrites it with
     * the meta-data value whenever one exists.
     */
    private static String serverClientId =
            "YOUR_GOOGLE_SERVER_CLIENT_ID.apps.googleusercontent.com";

    private GoogleSignInClient signInClient;
    private volatile static GoogleAuth instance;

    private GoogleAuth() {
    }

    public static GoogleAuth getInstance() {
        if (instance == null) {
            synchronized (GoogleAuth.class) {
                if (instance == null) {
                    instance = new GoogleAuth();
                }
            }
        }
        return instance;
    }

    @Override
    protected void doLogin(Activity activity, Intent params) {
        // signInClient is null before the first init and after a revoking logout, so it is rebuilt
        // here on demand.
        if (signInClient == null) {
            init();
        }
        Intent signInIntent = signInClient.getSignInIntent();
        activity.startActivityForResult(signInIntent, REQUEST_SIGN_IN);
    }

    @Override
    protected void init() {
        // The current value is passed as the default, so a missing meta-data entry leaves
        // serverClientId unchanged.
        serverClientId = MetaDataReader.getMetaDataValue(AppContextHolder.getContext(),
                SERVER_CLIENT_ID_KEY,
                serverClientId);

        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions
                .DEFAULT_SIGN_IN)
                .requestEmail()
                .requestId()
                .requestIdToken(serverClientId)
                .build();

        signInClient = null;
        signInClient = GoogleSignIn.getClient(AppContextHolder.getContext(), gso);
    }

    @Override
    protected void logout(final boolean revoke) {
        // With no signed-in account logout returns at once, so neither the state listener nor
        // revocation runs.
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(AppContextHolder
                .getContext());
        if (account == null) {
            return;
        }

        if (signInClient == null) {
            init();
        }

        // Sign-out is asynchronous; the state listener is notified in the completion callback
        // whether or not the task succeeded, and revocation is requested only after that, clearing
        // signInClient so the next login or logout rebuilds it.
        signInClient.signOut()
                .addOnCompleteListener(
                        new OnCompleteListener<Void>() {
                            @Override
                            public void onComplete(Task<Void> task) {
                                if (stateListener != null) {
                                    stateListener.onUnAuthComplete(25);
                                }
                                if (revoke && signInClient != null) {
                                    signInClient.revokeAccess();
                                    signInClient = null;
                                }
                            }
                        });
    }

    @Override
    protected void release() {
        super.release();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_SIGN_IN) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleSignInResult(task);
        }
        // release runs after every result, including ones whose request code belongs to another
        // flow.
        release();
    }

    private void handleSignInResult(Task<GoogleSignInAccount> task) {

        Bundle params = new Bundle();
        // A null or cancelled task is reported as a cancel without reading any result.
        if (task != null && !task.isCanceled()) {
            try {
                // getResult rethrows an ApiException held by the task, handled below; a successful
                // task with a null account produces no callback at all.
                GoogleSignInAccount account = task.getResult(ApiException.class);
                if (account != null) {
                    // The ID token requested in init is sent as "accesstoken"; this path adds no
                    // expiry or phone number entries.
                    params.putString("accesstoken", account.getIdToken());
                    params.putString("uid", account.getId());
                    params.putString("name", account.getDisplayName());
                    params.putString("nickname", account.getDisplayName());
                    params.putString("gender", "");
                    Uri avatarUri = account.getPhotoUrl();
                    // The photo URL is stored in string form, or empty when the account has none.
                    params.putString("avatar", avatarUri != null ? avatarUri.toString() : "");
                    params.putString("updatetime", String.valueOf(System.currentTimeMillis()));
                    params.putString("location", "");
                    params.putString("description", "");

                    if (listener != null) {
                        listener.onLoginSuccess(25, params);
                    }
                }
            } catch (ApiException e) {
                if (listener != null) {
                    // A CANCELED or sign-in-cancelled status maps to a cancel. Any other status
                    // is reported as a failure with its code and readable name.
                    if (CommonStatusCodes.CANCELED == e.getStatusCode()
                            || SIGN_IN_CANCELED_CODE == e.getStatusCode()) {
                        listener.onLoginCancel(25);
                    } else {
                        String message = CommonStatusCodes.getStatusCodeString(e.getStatusCode());
                        listener.onLoginError(25, e.getStatusCode(), message);
                    }
                }
            }
        } else {
            if (listener != null) {
                listener.onLoginCancel(25);
            }
        }
    }
}
