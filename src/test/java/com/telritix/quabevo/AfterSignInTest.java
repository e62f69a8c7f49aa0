/*
 * Checks where the app routes a user after sign-in, on a backend restarted before each test. A
 * newly signed-in Google user fills in an avatar, a suggested nickname and a gender before
 * reaching home. A seeded phone user goes home directly. The helper tap waits out the screens'
 * double-tap guard before each click.
 */
package com.telritix.quabevo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telritix.quabevo.common.user.RegisterBean;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.RoomNavigator;
import com.telritix.quabevo.room.home.HomeActivity;
import com.telritix.quabevo.room.mine.FillUserInfoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class AfterSignInTest {

    @Before
    public void backend() throws Exception {
        BackendServer.stop();
        BackendServer.start();
    }

    /**
     * After sign-in a user whose profile is incomplete fills it in (a default avatar, a suggested
     * nickname, a gender) and goes home; one with a full profile goes home, with the tab bar showing.
     */
    @Test
    public void signedInUserGoesToFillInOrHome() {
        AppScreens screens = AppScreens.start(SampleActivity.class);
        // A new Google sign-in yields a user with an incomplete profile, so routing must lead to
        // the fill-in screen.
        RegisterBean newUser = SignIns.google(screens, "after-sign-in");
        RoomNavigator.routeAfterRegister(screens.top(), newUser);
        Activity fill = screens.waitFor(FillUserInfoActivity.class);
        tap(fill.findViewById(R.id.iv_profile));
        // The avatar choice opens as a popup window, read from the application's shadow once one
        // exists.
        screens.waitUntil(() -> shadowOf(AppScreens.app()).getLatestPopupWindow() != null);
        View avatars = shadowOf(AppScreens.app()).getLatestPopupWindow().getContentView();
        // The popup's content is measured by hand (720 wide exactly, at most 1280 tall) and then
        // laid out, so that its RecyclerView has a first row for getChildAt(0) to return.
        avatars.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST));
        avatars.layout(0, 0, avatars.getMeasuredWidth(), avatars.getMeasuredHeight());
        tap(((RecyclerView) avatars.findViewById(R.id.recyclerView_pop_invite)).getChildAt(0));
        tap(fill.findViewById(R.id.iv_nickname));
        // The nickname button fills the field with a suggestion that may arrive later, so the test
        // waits for any text.
        screens.waitUntil(() -> ((TextView) fill.findViewById(R.id.et_nickname)).length() > 0);
        tap(fill.findViewById(R.id.ll_female));
        tap(fill.findViewById(R.id.tv_next));
        screens.waitFor(HomeActivity.class);

        // A seeded phone user already has a full profile, so routing goes straight to home.
        RegisterBean seeded = SignIns.phone(screens, "+966", "500000002");
        RoomNavigator.routeAfterRegister(screens.top(), seeded);
        Activity home = screens.waitFor(HomeActivity.class);
        assertEquals(View.VISIBLE, home.findViewById(R.id.iv_tab_first).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.iv_tab_forth).getVisibility());
    }

    /** A user's taps come later than the screens' double-tap guard. */
    private static void tap(View view) {
        // Moves the main looper's clock 1 s before each click, so the guard does not drop a tap
        // made soon after the last one; AppScreens.newProcess resets the guard's last tap time
        // between tests.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.performClick();
    }
}
