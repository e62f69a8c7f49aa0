/*
 * Drives one token refresh against the local backend with a saved session whose token the server
 * refuses, then polls until the session is cleared and the callback has reported twice. The saved
 * session is what the wait loop checks, so it must be written before the call. The started
 * activity and the callback log are asserted only after the loop ends.
 */
package com.telritix.quabevo.room.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.telritix.quabevo.AppScreens;
import com.telritix.quabevo.common.user.RegisterBean;
import com.telritix.quabevo.common.user.UserInfoBean;
import com.telritix.quabevo.common.user.UserSession;
import com.telritix.quabevo.room.login.LoginActivity;
import com.telritix.quabevo.room.mine.data.UserAo;
import com.telritix.quabevo.room.mine.data.UserApi;
import com.selterel.vivalite.retrofit.entity.base.DataWrapper;
import com.vidstatus.mobile.common.service.RetrofitCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

/**
 * A call that the server refuses for its token ends the session and opens the login screen; the
 * caller's callback hears of the refusal only.
 */
@RunWith(RobolectricTestRunner.class)
public class TokenErrorLogoutTest {

    @Test
    public void refusedTokenLogsOut() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // If the backend cannot come up, the test fails here at once. The finally block below
        // stops the backend even when an assertion throws, so the next test can start it again.
        assertTrue("backend ports free", BackendServer.start());
        try {
            RegisterBean session = new RegisterBean();
            session.token = "revoked-token";
            session.userInfo = new UserInfoBean();
            session.userInfo.userId = "u10001";
            session.userInfo.id = 10001;
            // This is saved before the call so that hasUserId is true when the wait loop begins;
            // logout shows only when it turns false.
            UserSession.saveUserInfo(app, session);

            UserAo ao = new UserAo();
            ao.userId = "u10001";
            List<String> calls = new ArrayList<>();
            // Both onSuccess overloads log the same word, so a success by either path makes the
            // final list differ from error followed by finish.
            UserApi.refreshToken(ao, new RetrofitCallback<RegisterBean>() {
                @Override
                public void onSuccess(RegisterBean bean) {
                    calls.add("success");
                }

                @Override
                public void onSuccess(DataWrapper<RegisterBean> wrapper) {
                    calls.add("success");
                }

                @Override
                public void onError(int errorCode, String errorMessage) {
                    calls.add("error");
                }

                @Override
                public void onFinish() {
                    calls.add("finish");
                }
            });

            long end = System.currentTimeMillis() + 10_000;
            // This keeps polling while the user id is still saved or fewer than two callbacks have
            // come in, for up to ten seconds. With 20 ms sleeps that is at most about 500 passes.
            while ((UserSession.hasUserId(app) || calls.size() < 2) && System.currentTimeMillis() < end) {
                AppScreens.idle();
                Thread.sleep(20);
            }
            // The screen change is read from the activities Robolectric recorded as started, so it
            // must already have happened when the loop ends.
            Intent next = shadowOf(app).getNextStartedActivity();
            assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
            // The caller hears of the refusal, and of no success.
            assertEquals(List.of("error", "finish"), calls);
        } finally {
            BackendServer.stop();
        }
    }
}
