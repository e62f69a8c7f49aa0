// Stand-in for Google Sign-In (play-services-auth), which can't sign in here (no Play services to answer): the sign-in screen. It signs in this device's local test account at
// once, as the service answers for an account already on the device, and returns it with an ID token
// naming that account for the app's server (the server stand-in checks no Google signature).
package com.google.android.gms.auth.api.signin.internal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class SignInHubActivity extends Activity {
    public static final String EXTRA_SERVER_CLIENT_ID = "serverClientId";
    public static final String EXTRA_ACCOUNT_ID = "accountId";
    public static final String EXTRA_ID_TOKEN = "idToken";
    public static final String EXTRA_EMAIL = "email";
    public static final String EXTRA_DISPLAY_NAME = "displayName";
    private static final String TEST_ACCOUNT_ID = "google-local-test";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK, new Intent()
                .putExtra(EXTRA_ACCOUNT_ID, TEST_ACCOUNT_ID)
                .putExtra(EXTRA_ID_TOKEN, "google:" + TEST_ACCOUNT_ID)
                .putExtra(EXTRA_EMAIL, "tester@example.com")
                .putExtra(EXTRA_DISPLAY_NAME, "Local Tester"));
        finish();
    }
}
