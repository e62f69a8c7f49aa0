/*
 * Builds an app configuration through a fluent nested Builder. The caller sets credentials, a
 * product id and a MemberProvider in any order, then calls build(). build() passes the first four
 * values to the private constructor and then copies the provider onto the new object, which
 * getMemberProvider returns.
 */
package com.telritix.quabevo.room._apis;

public class AppConfig {
    private MemberProvider memberProvider;

    public MemberProvider getMemberProvider() {
        return memberProvider;
    }

    private AppConfig(String key, String secret, String appId, int productId) {
    }

    public final static class Builder {
        private String appKey;
        private String appSecret;
        private String appId;
        private int productId;
        private MemberProvider memberProvider;

        /**
         * Each setter overwrites the earlier value and returns the same builder so calls can be
         * chained. Values that are never set stay at their defaults when build() runs: null for
         * the strings and the provider, 0 for productId.
         */
        public Builder setCredentials(String key, String secret, String appId) {
            appKey = key;
            appSecret = secret;
            this.appId = appId;
            return this;
        }

        public Builder setProductId(int productId) {
            this.productId = productId;
            return this;
        }

        public Builder setMemberProvider(MemberProvider provider) {
            memberProvider = provider;
            return this;
        }

        public AppConfig build() {
            AppConfig config = new AppConfig(
                    appKey,
                    appSecret,
                    appId,
                    productId
            );
            // The constructor has no provider parameter, so the provider is assigned here after
            // construction. Without this line, getMemberProvider on the built object would return
            // null.
            config.memberProvider = memberProvider;
            return config;
        }
    }
}
