// Stand-in for the phone sign-in SDK (AccountKit, no longer served): the token of a verified account.
package com.facebook.accountkit;

import java.io.Serializable;
import java.util.Date;

public class AccessToken implements Serializable {
    private final String token;
    private final String accountId;
    private final Date lastRefresh;
    private final long tokenRefreshIntervalSeconds;

    AccessToken(String token, String accountId, Date lastRefresh, long tokenRefreshIntervalSeconds) {
        this.token = token;
        this.accountId = accountId;
        this.lastRefresh = lastRefresh;
        this.tokenRefreshIntervalSeconds = tokenRefreshIntervalSeconds;
    }

    public String getToken() {
        return token;
    }

    public String getAccountId() {
        return accountId;
    }

    public Date getLastRefresh() {
        return lastRefresh;
    }

    public long getTokenRefreshIntervalSeconds() {
        return tokenRefreshIntervalSeconds;
    }
}
