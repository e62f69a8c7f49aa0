package com.telritix.quabevo.room.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.telritix.quabevo.AppScreens;
import com.telritix.quabevo.SignIns;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.gift.GiftScreens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import backend.BackendServer;

/**
 * Opens the VIP screen from the Me page against a freshly restarted backend. It checks the levels
 * and prices listed, a privilege page opening and closing, and two ways a subscribe tap ends
 * without a purchase. Level names and prices come from the backend's data, and the member state is
 * read back from the backend account.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class VipTest {

    @Before
    public void backend() throws Exception {
        GiftScreens.newProcess();
        BackendServer.stop();
        BackendServer.start();
    }

    /**
     * The VIP screen has a tab per level the backend sells, with its price and privileges; a
     * privilege opens its page; subscribing goes to Play Billing, which has no Play Store here,
     * so the user stays no member.
     */
    @Test
    public void levelsShowAndSubscribingEndsUnpaid() {
        AppScreens screens = SignIns.home("+966", "500000001");
        GiftScreens.meEntry(screens, screens.top().getString(R.string.str_aristocracy));
        Activity vip = screens.waitFor(VipActivity.class);
        View shown = vip.getWindow().getDecorView();
        // The first level's price showing marks the backend's levels as loaded.
        GiftScreens.waitForText(screens, shown, "4.99 / 30 days");
        assertTrue(AppScreens.texts(vip).containsAll(Arrays.asList("Knight", "Duke", "General", "King",
                vip.getString(R.string.str_you_are_not_a_aristocracy_member_yet), "Aristocracy privileges (4)",
                vip.getString(R.string.str_speech_bubble), "9.99 / 30 days")));

        GiftScreens.tapText(shown, vip.getString(R.string.str_speech_bubble));
        // A privilege tap shows its page in the top content area. Back press then hides that area
        // instead of leaving the screen.
        assertEquals(View.VISIBLE, vip.findViewById(R.id.fl_top_content).getVisibility());
        vip.onBackPressed();
        assertEquals(View.GONE, vip.findViewById(R.id.fl_top_content).getVisibility());

        GiftScreens.tapText(shown, vip.getString(R.string.str_subscirbe));
        // The subscribe sheet is a popup window, so it is read from Robolectric's latest popup,
        // not from a dialog.
        View sheet = shadowOf(AppScreens.app()).getLatestPopupWindow().getContentView();
        assertTrue(AppScreens.texts(sheet).containsAll(Arrays.asList("Knight", "4.99 / 30 days")));
        SignIns.tap(sheet.findViewById(R.id.tv_confirm));
        // The purchase attempt ends with this toast. nobleLevel 0 afterwards means the account
        // gained no level.
        screens.waitUntil(() -> "Please try again later!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, GiftScreens.account("u10001").get("nobleLevel").getAsInt());
    }

    /** A user whose account may not buy VIP in the app (nobleBuyWay 2) is told so on subscribing. */
    @Test
    public void subscribingIsRefusedWhereTheAccountBuysVipElsewhere() {
        AppScreens screens = SignIns.home("+966", "500000002");
        GiftScreens.meEntry(screens, screens.top().getString(R.string.str_aristocracy));
        Activity vip = screens.waitFor(VipActivity.class);
        GiftScreens.waitForText(screens, vip.getWindow().getDecorView(), "4.99 / 30 days");
        // Lets pending work finish after the prices show, before the subscribe tap.
        screens.settle();
        GiftScreens.tapText(vip.getWindow().getDecorView(), vip.getString(R.string.str_subscirbe));
        // Waits until the refusal dialog is both the latest dialog and showing.
        screens.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof VipNotBuyDialog && ShadowDialog.getLatestDialog().isShowing());
    }
}
