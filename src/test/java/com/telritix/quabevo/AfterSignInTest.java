package com.telritix.quabevo;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import com.telritix.quabevo.common.user.RegisterBean;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.RoomNavigator;
import com.telritix.quabevo.room.home.HomeActivity;
import com.telritix.quabevo.room.mine.FillUserInfoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class AfterSignInTest {

    @Before
    public void backend() throws Exception {
        BackendServer.start();
    }

    /**
     * After sign-in a user whose profile is incomplete fills it in; one with a full profile goes
     * home, with the tab bar showing.
     */
    @Test
    public void signedInUserGoesToFillInOrHome() {
        AppScreens screens = AppScreens.start(SampleActivity.class);
        RegisterBean newUser = SignIns.google(screens, "after-sign-in");
        RoomNavigator.routeAfterRegister(screens.top(), newUser);
        screens.waitFor(FillUserInfoActivity.class);

        RegisterBean seeded = SignIns.phone(screens, "+966", "500000002");
        RoomNavigator.routeAfterRegister(screens.top(), seeded);
        Activity home = screens.waitFor(HomeActivity.class);
        assertEquals(View.VISIBLE, home.findViewById(R.id.iv_tab_first).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.iv_tab_forth).getVisibility());
    }
}
