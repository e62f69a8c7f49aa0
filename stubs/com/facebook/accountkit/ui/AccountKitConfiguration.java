// Stand-in for the phone sign-in SDK (AccountKit, no longer served): what the sign-in screen asks for.
package com.facebook.accountkit.ui;

import com.facebook.accountkit.PhoneNumber;

import java.io.Serializable;

public class AccountKitConfiguration implements Serializable {
    final PhoneNumber initialPhoneNumber;
    final String defaultCountryCode;

    private AccountKitConfiguration(PhoneNumber initialPhoneNumber, String defaultCountryCode) {
        this.initialPhoneNumber = initialPhoneNumber;
        this.defaultCountryCode = defaultCountryCode;
    }

    public static class AccountKitConfigurationBuilder {
        private PhoneNumber initialPhoneNumber;
        private String defaultCountryCode;

        /**
         * This stub ignores the login type and response type, and setTitleType ignores its
         * argument; the SDK's builder kept them to shape the sign-in screen.
         */
        public AccountKitConfigurationBuilder(LoginType loginType, AccountKitActivity.ResponseType responseType) {
        }

        public AccountKitConfigurationBuilder setTitleType(AccountKitActivity.TitleType titleType) {
            return this;
        }

        public AccountKitConfigurationBuilder setDefaultCountryCode(String countryCode) {
            defaultCountryCode = countryCode;
            return this;
        }

        public AccountKitConfigurationBuilder setInitialPhoneNumber(PhoneNumber phoneNumber) {
            initialPhoneNumber = phoneNumber;
            return this;
        }

        public AccountKitConfiguration build() {
            return new AccountKitConfiguration(initialPhoneNumber, defaultCountryCode);
        }
    }
}
