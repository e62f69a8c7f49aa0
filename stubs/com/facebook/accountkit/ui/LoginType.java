// Stand-in for the phone sign-in SDK (AccountKit, no longer served).
package com.facebook.accountkit.ui;

public enum LoginType {
    PHONE
}
