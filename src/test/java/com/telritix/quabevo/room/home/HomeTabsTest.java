package com.telritix.quabevo.room.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.dordeno.vivashow.library.commonutils.PreferenceUtils;
import com.telritix.quabevo.AppScreens;
import com.telritix.quabevo.SignIns;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.mine.MineFragment;

import org.cocos2dx.javascript.ui.HomeGameFragment;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class HomeTabsTest {

    @Before
    public void backend() throws Exception {
        BackendServer.stop();
        BackendServer.start();
    }

    /**
     * Layla (app 1001) comes home on the second tab, the rooms' square, with the match button
     * showing; the first tab holds the games, the fourth her Me tab; the start-up config's stay-in-room levels are kept; back goes to
     * the launcher and home stays.
     */
    @Test
    public void tabsOfTheApp() {
        AppScreens screens = SignIns.home("+966", "500000001");
        HomeActivity home = (HomeActivity) screens.top();
        assertTrue(home.findViewById(R.id.iv_tab_second).isSelected());
        assertTrue(shown(home, SquareFragment.class));
        assertEquals(View.VISIBLE, home.findViewById(R.id.fl_tab_match).getVisibility());

        SignIns.tap(home.findViewById(R.id.iv_tab_first));
        assertTrue(shown(home, HomeGameFragment.class));
        assertFalse(shown(home, SquareFragment.class));
        SignIns.tap(home.findViewById(R.id.iv_tab_forth));
        assertTrue(shown(home, MineFragment.class));
        assertTrue(home.findViewById(R.id.iv_tab_forth).isSelected());

        screens.waitUntil(() -> PreferenceUtils.getString(home, "userLevel", "").contains("\"stayRoomDuration\":300"));

        home.onBackPressed();
        Intent launcher = shadowOf(AppScreens.app()).getNextStartedActivity();
        assertTrue(launcher.hasCategory(Intent.CATEGORY_HOME));
        assertFalse(home.isFinishing());
    }

    /** Priya on a device in India (app 1002): the square is the first tab, the voice cards the second, no match button. */
    @Test
    @Config(qualifiers = "en-rIN")
    public void tabsOfTheIndiaApp() {
        AppScreens screens = SignIns.home("+91", "9000000003");
        HomeActivity home = (HomeActivity) screens.top();
        assertTrue(home.findViewById(R.id.iv_tab_second).isSelected());
        assertTrue(shown(home, HomeVoiceCardFragment.class));
        assertEquals(View.GONE, home.findViewById(R.id.fl_tab_match).getVisibility());
        SignIns.tap(home.findViewById(R.id.iv_tab_first));
        assertTrue(shown(home, SquareFragment.class));
    }

    private static boolean shown(HomeActivity home, Class<? extends Fragment> type) {
        AppScreens.idle();
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.isAdded() && !f.isHidden()) {
                return true;
            }
        }
        return false;
    }
}
