// Stand-in for the maker's sign-in library API (com.dordeno.auth.api.AuthCallbacks), not in the tree: the
// callbacks of a sign-in (the members its callers implement and call).
package com.dordeno.auth.api;

import android.os.Bundle;

public interface AuthCallbacks {
    interface LoginCallback {
        /** extraData holds the account: "accesstoken", "uid", "name", "nickname", "avatar", ... */
        void onLoginSuccess(int authId, Bundle extraData);

        void onLoginCancel(int authId);

        void onLoginError(int authId, int errorCode, String msg);
    }

    interface VerifyCallback {
        void onVerifyResult(int authId, int status, String uuid, int expireTime, String sign);
    }

    interface StateListener {
        void onUnAuthComplete(int authId);
    }
}
