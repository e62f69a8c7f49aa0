/*
 * Handles an anonymous session whose login, init and result handling do nothing; logout only
 * notifies the state listener with 28 and then releases.
 */
package com.dordeno.auth.core.anonymous;

import android.app.Activity;
import android.content.Intent;

import com.dordeno.auth.core.BaseAuthService;

public class AnonymousAuth extends BaseAuthService {

    private volatile static AnonymousAuth instance;
    private static final String TAG = "a";

    private AnonymousAuth() {}

    public static AnonymousAuth getInstance() {
        if (instance == null) {
            synchronized (AnonymousAuth.class) {
                if (instance == null) { instance = new AnonymousAuth(); }
            }
        }
        return instance;
    }

    @Override
    protected void logout(boolean bTotalLogout) {
        if (stateListener != null) {
            stateListener.onUnAuthComplete(28);
        }
        // release runs on every logout, since bTotalLogout is not read.
        release();
    }

    @Override
    protected void doLogin(Activity activity, Intent params) {}

    @Override
    protected void init() {}

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {}
}
