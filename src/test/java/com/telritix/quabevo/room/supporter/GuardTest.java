package com.telritix.quabevo.room.supporter;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.telritix.quabevo.AppScreens;
import com.telritix.quabevo.SignIns;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.gift.GiftScreens;
import com.telritix.quabevo.room.mine.PersonalActivity;
import com.telritix.quabevo.room.room.Rooms;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import backend.BackendServer;
import backend.Player;

/**
 * Seeds one gift between two backend accounts. Then, through the app, it opens a profile's guard
 * page and checks the points shown after protecting and after a gift, and the weekly and total
 * guard lists. The backend restarts before the test, so the counts start from its seed data plus
 * the gift sent here.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class GuardTest {

    @Before
    public void backend() throws Exception {
        GiftScreens.newProcess();
        BackendServer.stop();
        BackendServer.start();
    }

    /**
     * A user's guard page: protecting gives the day's guard points once, a gift sent from the page
     * adds the coins it is worth, and the full list ranks the user among the guards of the week;
     * its total tab adds an older guard.
     */
    @Test
    public void protectAndGiftsMakeAGuard() {
        // This is sent through the backend before sign-in, so the guard data already holds this
        // gift when the page loads.
        Player.as("u10005").call("vivalive-order", "sendGiftVc", Rooms.json("goodsId", "2", "goodsNum", "2", "receiverUserId", "u10002"));
        AppScreens screens = SignIns.home("+966", "500000001");
        PersonalActivity omar = GiftScreens.profileFromRanks(screens, "Omar");
        SignIns.tap(omar.findViewById(R.id.rl_supporter_layout));
        Activity guard = screens.waitFor(GuardActivity.class);
        View shown = guard.getWindow().getDecorView();
        GiftScreens.waitForText(screens, shown, "0");

        SignIns.tap(guard.findViewById(R.id.guard_protect_layout));
        // The protect button stops being clickable once used, which is how the once-a-day rule
        // shows on the page.
        screens.waitUntil(() -> !guard.findViewById(R.id.guard_protect_layout).isClickable());
        // Protecting moves the shown points from 0 to 10.
        GiftScreens.waitForText(screens, shown, "10");

        SignIns.tap(guard.findViewById(R.id.guard_send_gift));
        Dialog sheet = ShadowDialog.getLatestDialog();
        GiftScreens.waitForText(screens, sheet.getWindow().getDecorView(), "Omar");
        GiftScreens.tapText(sheet.getWindow().getDecorView(), "Rose");
        SignIns.tap(sheet.findViewById(R.id.tv_gift_send));
        // A Rose adds one more, so 10 becomes 11.
        GiftScreens.waitForText(screens, shown, "11");
        assertTrue(AppScreens.texts(shown).containsAll(Arrays.asList("Layla", "11")));

        SignIns.tap(guard.findViewById(R.id.guard_see_all));
        Activity list = screens.waitFor(GuardListActivity.class);
        GiftScreens.waitForText(screens, list.getWindow().getDecorView(), "Layla");
        List<String> guards = AppScreens.texts(list);
        // The weekly list must rank a guard with 20 first and the one with 11 second, and must
        // leave out the guard that only the total tab shows.
        assertTrue(guards.toString(), guards.containsAll(Arrays.asList("1", "Yusuf", "20", "2", "Layla", "11"))
                && guards.indexOf("Yusuf") < guards.indexOf("Layla") && !guards.contains("Hana"));

        GiftScreens.tapText(list.getWindow().getDecorView(), list.getString(R.string.str_totally));
        GiftScreens.waitForText(screens, list.getWindow().getDecorView(), "Hana");
        assertTrue(AppScreens.texts(list).contains("500"));
    }
}
