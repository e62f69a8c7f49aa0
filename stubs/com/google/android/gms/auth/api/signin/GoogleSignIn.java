// Stand-in for Google Sign-In's entry (play-services-auth, which can't sign in here: no Play services
// answer). A plain sign-in stand-in at the calls the app's sign-in code makes: the sign-in screen signs in
// the local test account of this device, which stays signed in until sign-out.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashSet;

public class GoogleSignIn {
    static GoogleSignInAccount signedIn;

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient(context, options);
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return signedIn;
    }

    /** The account the sign-in screen returned, or a failed task (cancelled when it returned none). */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data == null || data.getStringExtra(SignInHubActivity.EXTRA_ACCOUNT_ID) == null) {
            return Tasks.forException(new ApiException(new Status(CommonStatusCodes.CANCELED)));
        }
        // GoogleSignInAccount (served, in play-services-base) is built by its factory: id, ID token, email,
        // display name, given name, family name, photo, expiry (seconds), obfuscated id, granted scopes.
        String id = data.getStringExtra(SignInHubActivity.EXTRA_ACCOUNT_ID);
        signedIn = GoogleSignInAccount.zaa(id, data.getStringExtra(SignInHubActivity.EXTRA_ID_TOKEN),
                data.getStringExtra(SignInHubActivity.EXTRA_EMAIL), data.getStringExtra(SignInHubActivity.EXTRA_DISPLAY_NAME),
                null, null, null, System.currentTimeMillis() / 1000 + 3600, id, new HashSet<>());
        return Tasks.forResult(signedIn);
    }
}
