// Stand-in for the phone sign-in SDK (AccountKit, no longer served): the verified account.
package com.facebook.accountkit;

public class Account {
    private final String id;
    private final PhoneNumber phoneNumber;

    Account(String id, PhoneNumber phoneNumber) {
        this.id = id;
        this.phoneNumber = phoneNumber;
    }

    public String getId() {
        return id;
    }

    public PhoneNumber getPhoneNumber() {
        return phoneNumber;
    }

    /** Phone accounts have no e-mail address. */
    public String getEmail() {
        return null;
    }
}
