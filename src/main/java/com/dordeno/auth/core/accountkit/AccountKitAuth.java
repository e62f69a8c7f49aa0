/*
 * Runs phone-number login through the Account Kit UI and turns the resulting account into a flat
 * Bundle of profile strings for the inherited listener. doLogin reads optional country, ISO and
 * phone extras into instance fields, builds a PHONE/TOKEN configuration and launches
 * AccountKitActivity for a result. The host must forward that result to onActivityResult, which
 * looks up the current account asynchronously and hands it, with the parcelled login result, to
 * handleAccount. The singleton keeps the last prefill values between calls, and isAuthed and
 * logout act on Account Kit's current token rather than on fields of this object.
 */
package com.dordeno.auth.core.accountkit;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.facebook.accountkit.AccessToken;
import com.facebook.accountkit.Account;
import com.facebook.accountkit.AccountKit;
import com.facebook.accountkit.AccountKitCallback;
import com.facebook.accountkit.AccountKitError;
import com.facebook.accountkit.AccountKitLoginResult;
import com.facebook.accountkit.PhoneNumber;
import com.facebook.accountkit.ui.AccountKitActivity;
import com.facebook.accountkit.ui.AccountKitConfiguration;
import com.facebook.accountkit.ui.LoginType;
import com.dordeno.auth.core.BaseAuthService;

import java.util.Date;

public class AccountKitAuth extends BaseAuthService {

    private static final String TAG = "a";
    public static final String RESULT_KEY = "account_kit_log_in_result";
    public static final String KEY_COUNTRY_CODE = "intent_key_country_code";
    public static final String KEY_ISO_CODE = "intent_key_iso_code";
    public static final String KEY_PHONE_NUMBER = "intent_key_phone_number";
    /**
     * onActivityResult ignores any result whose request code differs from this value.
     */
    private static final int REQUEST_CODE = 20889;
    /**
     * Prefill values used when doLogin gets no Intent; they live in the singleton, so a later call
     * with a null Intent reuses whatever an earlier call stored.
     */
    private String defaultCountryCode = "91";
    private String phoneNumber = "";
    private String isoCode = "IN";

    private volatile static AccountKitAuth instance;

    private AccountKitAuth() {
    }

    /**
     * Double-checked locking: the volatile field lets the unsynchronized first check see a fully
     * built instance, and the second check inside the lock stops two racing threads from each
     * creating one.
     */
    public static AccountKitAuth getInstance() {
        if (instance == null) {
            synchronized (AccountKitAuth.class) {
                if (instance == null) {
                    instance = new AccountKitAuth();
                }
            }
        }
        return instance;
    }

    @Override
    public void doLogin(Activity activity, Intent userParams) {
        // With an Intent present, all three fields are overwritten, and getStringExtra gives null
        // for any extra that is absent; a null Intent keeps the previous values.
        if (userParams != null) {
            defaultCountryCode = userParams.getStringExtra(KEY_COUNTRY_CODE);
            isoCode = userParams.getStringExtra(KEY_ISO_CODE);
            phoneNumber = userParams.getStringExtra(KEY_PHONE_NUMBER);
        }

        final Intent intent = new Intent(activity, AccountKitActivity.class);
        AccountKitConfiguration.AccountKitConfigurationBuilder configurationBuilder =
                new AccountKitConfiguration.AccountKitConfigurationBuilder(LoginType.PHONE, AccountKitActivity.ResponseType.TOKEN)
                        .setTitleType(AccountKitActivity.TitleType.APP_NAME);

        // TextUtils.isEmpty treats null as empty, so a missing country code or number falls back
        // to preselecting only the country by ISO code such as "IN"; with both present the screen
        // opens with country code plus national number filled in.
        if (TextUtils.isEmpty(defaultCountryCode) || TextUtils.isEmpty(phoneNumber)) {
            configurationBuilder.setDefaultCountryCode(isoCode);
        } else {
            configurationBuilder.setInitialPhoneNumber(new PhoneNumber(defaultCountryCode, phoneNumber));
        }

        AccountKitConfiguration configuration = configurationBuilder.build();

        intent.putExtra(AccountKitActivity.ACCOUNT_KIT_ACTIVITY_CONFIGURATION, configuration);
        // If no activity can handle the intent, the failure goes to onLoginError with -1 as the
        // error code instead of propagating.
        try {
            activity.startActivityForResult(intent, REQUEST_CODE);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onLoginError(3, -1, "ActivityNotFoundException");
            }
        }
    }

    @Override
    protected void init() {
    }

    @Override
    protected void logout(final boolean isWholeLogout) {
        // Clears the Account Kit session first, then notifies the state listener, and calls
        // release only on a whole logout.
        AccountKit.logOut();
        if (stateListener != null) {
            stateListener.onUnAuthComplete(3);
        }
        if (isWholeLogout) {
            release();
        }
    }

    @Override
    public boolean isAuthed() {
        // The token counts as valid until last refresh plus the refresh interval: refreshed at t
        // ms with a 3600 s interval, it is authed while now < t + 3,600,000; the 1000L literal
        // keeps the product in long arithmetic.
        AccessToken accessToken = AccountKit.getCurrentAccessToken();
        return accessToken != null &&
                accessToken.getLastRefresh().getTime()
                        + accessToken.getTokenRefreshIntervalSeconds() * 1000L > System.currentTimeMillis();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE) {
            // A null data Intent ends handling here, with no listener call and no release.
            if (data != null) {

                // The login result is read now and captured by the callback, because the account
                // lookup completes later.
                final AccountKitLoginResult loginResult = data.getParcelableExtra(RESULT_KEY);
                // Each callback path calls release after reporting, so both success and error end
                // with a release.
                AccountKit.getCurrentAccount(new AccountKitCallback<Account>() {
                    @Override
                    public void onSuccess(Account account) {
                        handleAccount(account);
                    }

                    // Delegates to the outer handleAccount, qualified with AccountKitAuth.this
                    // because this method's name shadows it, and releases afterwards.
                    public void handleAccount(Account account) {
                        AccountKitAuth.this.handleAccount(account, loginResult);
                        release();
                    }

                    @Override
                    public void onError(AccountKitError accountKitError) {
                        // Errors reach both the login listener and the verify listener when set;
                        // only the verify listener also gets the detail error code and the
                        // user-facing message.
                        if (listener != null) {
                            listener.onLoginError(3,
                                    accountKitError.getErrorType().getCode(),
                                    accountKitError.getErrorType().getMessage());
                        }
                        if (verifyListener != null) {
                            verifyListener.onVerifyResult(3,
                                    accountKitError.getErrorType().getCode(),
                                    accountKitError.getErrorType().getMessage(),
                                    accountKitError.getDetailErrorCode(),
                                    accountKitError.getUserFacingMessage());
                        }
                        release();
                    }
                });
            }
        }
    }

    /**
     * Builds the success Bundle; fields without data stay empty strings, so with a null account
     * uid, name and phoneNumber are all "".
     */
    private void handleAccount(Account account, AccountKitLoginResult loginResult) {
        String uid = "";
        String displayName = "";
        String phoneNumber = "";
        if (account != null) {
            uid = account.getId();
            PhoneNumber number = account.getPhoneNumber();
            // A phone account uses the raw number, prefixed with "+" when missing, as both
            // phoneNumber and display name, e.g. raw "15551234" becomes "+15551234"; without a
            // phone number the email becomes the display name.
            if (number != null && !TextUtils.isEmpty(number.getPhoneNumber())) {
                phoneNumber = number.getRawPhoneNumber();
                if (!TextUtils.isEmpty(phoneNumber)) {
                    if (!phoneNumber.startsWith("+")) {
                        phoneNumber = "+" + phoneNumber;
                    }
                }
                displayName = phoneNumber;
            } else {
                displayName = account.getEmail();
            }
        }
        AccessToken accessToken = loginResult.getAccessToken();
        String token = accessToken != null ? accessToken.getToken() : "";
        // The "expiredtime" entry holds the token's last refresh time in epoch milliseconds and is
        // omitted when there is no token.
        Date tokenExpire = accessToken != null ? accessToken.getLastRefresh() : null;

        Bundle params = new Bundle();
        params.putString("accesstoken", token);
        if (tokenExpire != null) {
            params.putString("expiredtime", String.valueOf(tokenExpire.getTime()));
        }
        params.putString("uid", uid);
        params.putString("name", displayName);
        params.putString("nickname", displayName);
        params.putString("phoneNumber", phoneNumber);
        params.putString("gender", "");
        params.putString("avatar", "");
        // updatetime is the moment this Bundle is built, not a value taken from the account.
        params.putString("updatetime", String.valueOf(System
                .currentTimeMillis()));
        params.putString("location", "");
        params.putString("description", "");
        if (listener != null) {
            listener.onLoginSuccess(3, params);
        }
    }
}
