// Stand-in for the phone sign-in SDK (AccountKit, no longer served): the result of the sign-in screen.
package com.facebook.accountkit;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

/**
 * Here the result carries only an access token; the SDK's result also reported a cancellation, an
 * error or an authorization code.
 */
public class AccountKitLoginResult implements Parcelable {
    private final AccessToken accessToken;

    AccountKitLoginResult(AccessToken accessToken) {
        this.accessToken = accessToken;
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(accessToken.getToken());
        dest.writeString(accessToken.getAccountId());
        dest.writeLong(accessToken.getLastRefresh().getTime());
        dest.writeLong(accessToken.getTokenRefreshIntervalSeconds());
    }

    public static final Creator<AccountKitLoginResult> CREATOR = new Creator<AccountKitLoginResult>() {
        @Override
        public AccountKitLoginResult createFromParcel(Parcel in) {
            return new AccountKitLoginResult(new AccessToken(in.readString(), in.readString(), new Date(in.readLong()), in.readLong()));
        }

        @Override
        public AccountKitLoginResult[] newArray(int size) {
            return new AccountKitLoginResult[size];
        }
    };
}
