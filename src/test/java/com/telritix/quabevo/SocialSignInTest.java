package com.telritix.quabevo;

import static org.junit.Assert.assertTrue;

import com.telritix.quabevo.common.user.UserSession;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.login.LoginActivity;
import com.telritix.quabevo.room.mine.FillUserInfoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class SocialSignInTest {

    @Before
    public void backend() throws Exception {
        BackendServer.start();
    }

    /**
     * The Google button signs in through the sign-in stand-in and the backend's thirdAuth; the
     * session is saved and the new user goes on to fill in the profile.
     */
    @Test
    public void googleSignInSavesTheSessionAndOpensTheNextScreen() {
        AppScreens screens = AppScreens.start(LoginActivity.class);
        screens.top().findViewById(R.id.iv_login_google).performClick();
        screens.waitFor(FillUserInfoActivity.class);

        assertTrue(UserSession.hasUserId(AppScreens.app()));
        assertTrue(UserSession.getToken().length() > 0);
    }
}
