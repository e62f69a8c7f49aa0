package com.telritix.quabevo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.telritix.quabevo.common.user.UserSession;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.login.LoginActivity;
import com.telritix.quabevo.room.mine.FillUserInfoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class SocialSignInTest {

    @Before
    public void backend() throws Exception {
        BackendServer.stop();
        BackendServer.start();
    }

    /**
     * The Google button signs in through the sign-in stand-in and the backend's thirdAuth; the
     * session is saved and the new user goes on to fill in the profile. Back on the sign-in screen,
     * Google is marked as the last way in, and the Facebook button signs in another account.
     */
    @Test
    public void googleAndFacebookSignInSaveTheSessionAndOpenTheNextScreen() {
        AppScreens screens = AppScreens.start(LoginActivity.class);
        screens.top().findViewById(R.id.iv_login_google).performClick();
        screens.waitFor(FillUserInfoActivity.class);
        assertTrue(UserSession.hasUserId(AppScreens.app()));
        assertTrue(UserSession.getToken().length() > 0);
        String googleUser = UserSession.getUserId();

        LoginActivity login = (LoginActivity) screens.open(new Intent(AppScreens.app(), LoginActivity.class));
        assertEquals(View.VISIBLE, login.findViewById(R.id.google_last_login).getVisibility());
        // A user's next tap comes later than the screens' double-tap guard.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        login.findViewById(R.id.iv_login_facebook).performClick();
        screens.waitFor(FillUserInfoActivity.class);
        assertNotEquals(googleUser, UserSession.getUserId());
        assertTrue(UserSession.getToken().length() > 0);
    }
}
