package com.telritix.quabevo.common.user;

import java.io.Serializable;

/**
 * Body of every API request: the business payload plus the caller's credentials. A new request
 * carries the stored user's token and ids; requests that must go without them (sign-in, public
 * queries) set userAuth to null.
 */
public class BusinessAo<T> implements Serializable {

    public T business;

    public UserAuth userAuth = UserAuth.current();

    public static class UserAuth implements Serializable {
        public String userId;
        public String token;
        public String appId;

        static UserAuth current() {
            UserAuth auth = new UserAuth();
            auth.userId = UserSession.getUserId();
            auth.token = UserSession.getToken();
            auth.appId = AppConfig.getAppId();
            return auth;
        }
    }
}
