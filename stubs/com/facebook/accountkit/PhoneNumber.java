// Stand-in for the phone sign-in SDK (AccountKit, no longer served): a phone number (country calling code and number).
package com.facebook.accountkit;

import java.io.Serializable;

public class PhoneNumber implements Serializable {
    private final String countryCode;
    private final String phoneNumber;

    public PhoneNumber(String countryCode, String phoneNumber) {
        this.countryCode = countryCode;
        this.phoneNumber = phoneNumber;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    /** The full number with its country code, e.g. 919812345678. */
    public String getRawPhoneNumber() {
        return (countryCode == null ? "" : countryCode) + (phoneNumber == null ? "" : phoneNumber);
    }
}
