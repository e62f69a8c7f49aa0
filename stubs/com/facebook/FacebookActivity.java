// Stand-in for the social SDK's sign-in (facebook-core/facebook-login), which can't sign in here (no app or service answers): the sign-in screen. It signs in this device's local test account at
// once, granting the asked permissions, and returns its token (which names that account for the app's
// server; the server stand-in checks no signature) and profile.
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;

public class FacebookActivity extends Activity {
    public static final String EXTRA_PERMISSIONS = "permissions";
    public static final String EXTRA_AUDIENCE = "audience";
    public static final String EXTRA_BEHAVIOR = "behavior";
    public static final String EXTRA_TOKEN = "token";
    public static final String EXTRA_USER_ID = "userId";
    public static final String EXTRA_EXPIRES_IN_SECONDS = "expiresIn";
    public static final String EXTRA_NAME = "name";
    public static final String EXTRA_FIRST_NAME = "firstName";
    public static final String EXTRA_LAST_NAME = "lastName";
    private static final String TEST_ACCOUNT_ID = "facebook-local-test";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<String> permissions = getIntent().getStringArrayListExtra(EXTRA_PERMISSIONS);
        setResult(RESULT_OK, new Intent()
                .putExtra(EXTRA_TOKEN, "facebook:" + TEST_ACCOUNT_ID)
                .putExtra(EXTRA_USER_ID, TEST_ACCOUNT_ID)
                .putExtra(EXTRA_EXPIRES_IN_SECONDS, 60L * 24 * 3600)
                .putExtra(EXTRA_NAME, "Local Tester")
                .putExtra(EXTRA_FIRST_NAME, "Local")
                .putExtra(EXTRA_LAST_NAME, "Tester")
                .putStringArrayListExtra(EXTRA_PERMISSIONS, permissions == null ? new ArrayList<>() : permissions));
        finish();
    }
}
