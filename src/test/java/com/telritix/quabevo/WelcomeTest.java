package com.telritix.quabevo;

import static org.junit.Assert.assertTrue;

import com.telritix.quabevo.common.user.AppConfig;
import com.telritix.quabevo.common.user.UserSession;
import com.telritix.quabevo.room.login.LoginActivity;
import com.telritix.quabevo.room.mine.FillUserInfoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class WelcomeTest {

    @Before
    public void backend() throws Exception {
        BackendServer.stop();
        BackendServer.start();
    }

    /**
     * The launcher sends a new user to sign in, and a signed-in user on by the saved session
     * (here one whose profile is still to be filled).
     */
    @Test
    public void launcherRoutesByTheSavedSession() {
        assertTrue(AppScreens.launch().top() instanceof LoginActivity);

        AppScreens screens = new AppScreens();
        AppConfig.setAppId(AppConfig.getDefaultAppId());
        UserSession.saveUserInfo(AppScreens.app(), SignIns.google(screens, "welcome"));
        AppScreens.launch().waitFor(FillUserInfoActivity.class);
    }
}
