package com.telritix.quabevo.room.room.connection.status;

import static org.junit.Assert.assertFalse;

import com.telritix.quabevo.AppScreens;
import com.telritix.quabevo.SignIns;
import com.telritix.quabevo.common.user.UserSession;
import com.telritix.quabevo.room.login.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.Socket;

import backend.BackendServer;
import backend.Player;

@RunWith(RobolectricTestRunner.class)
public class TokenStatusListenerTest {

    @Before
    public void backend() throws Exception {
        BackendServer.stop();
        BackendServer.start();
    }

    /**
     * The user signs in on another phone while the app is on home: the push channel tells the app
     * its session was taken over, and the app signs her out to the login screen.
     */
    @Test
    public void loginOnAnotherPhoneSignsTheUserOut() throws Exception {
        AppScreens screens = SignIns.home("+966", "500000001", "عربى");
        Player elsewhere = Player.as("u10001");
        screens.waitUntil(elsewhere::onPushChannel);

        try (Socket other = elsewhere.loginElsewhere()) {
            screens.waitFor(LoginActivity.class);
            assertFalse(UserSession.hasUserId(AppScreens.app()));
        }
    }
}
