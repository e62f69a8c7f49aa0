// Stand-in for the phone sign-in SDK (AccountKit, no longer served), which cannot verify a phone here: a plain sign-in stand-in. The sign-in screen
// (ui.AccountKitActivity) verifies the number it is given as the local test account of this device; this
// class keeps that account until logOut.
package com.facebook.accountkit;

import android.content.Context;

import java.util.Date;

public class AccountKit {
    private static final long TOKEN_REFRESH_INTERVAL_SECONDS = 30L * 24 * 3600;
    private static AccessToken currentAccessToken;
    private static Account currentAccount;

    public static void initialize(Context context, InitializeCallback callback) {
        if (callback != null) callback.onInitialized();
    }

    public static AccessToken getCurrentAccessToken() {
        return currentAccessToken;
    }

    public static void getCurrentAccount(AccountKitCallback<Account> callback) {
        if (currentAccount == null) {
            callback.onError(new AccountKitError(AccountKitError.Type.LOGIN_INVALIDATED));
        } else {
            callback.onSuccess(currentAccount);
        }
    }

    public static void logOut() {
        currentAccessToken = null;
        currentAccount = null;
    }

    /** Signs in the local test account of this phone number; the sign-in screen's result. */
    public static AccountKitLoginResult verify(PhoneNumber phoneNumber) {
        String id = "phone-" + phoneNumber.getRawPhoneNumber();
        currentAccount = new Account(id, phoneNumber);
        currentAccessToken = new AccessToken("accountkit:" + id, id, new Date(), TOKEN_REFRESH_INTERVAL_SECONDS);
        return new AccountKitLoginResult(currentAccessToken);
    }

    public interface InitializeCallback {
        void onInitialized();
    }
}
