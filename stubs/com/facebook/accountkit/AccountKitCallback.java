// Stand-in for the phone sign-in SDK (AccountKit, no longer served).
package com.facebook.accountkit;

public interface AccountKitCallback<RESULT> {
    void onSuccess(RESULT result);

    void onError(AccountKitError error);
}
