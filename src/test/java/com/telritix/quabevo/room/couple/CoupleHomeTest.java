/*
 * Robolectric tests drive the CP home against a backend reset before each test, signing in with
 * the same phone number and then mixing taps with waitUntil polls. Each check looks at what the
 * views show and, where a change must persist, at what the backend answers through Player calls.
 * When a test needs a couple, it builds it on the backend (befriend, suitor, agreeSuitor) before
 * opening any screen, so the UI loads a couple that already exists. The private send helper opens
 * the profile's gift sheet, picks a gift from the box tab and returns only once the sheet has
 * closed, so two sends in a row never overlap.
 */
package com.telritix.quabevo.room.couple;

import static com.telritix.quabevo.room.friend.FriendSteps.MODULE;
import static com.telritix.quabevo.room.friend.FriendSteps.RELATION;
import static com.telritix.quabevo.room.friend.FriendSteps.ao;
import static com.telritix.quabevo.room.friend.FriendSteps.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.telritix.quabevo.AppScreens;
import com.telritix.quabevo.SignIns;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.friend.FriendSearchActivity;
import com.telritix.quabevo.room.friend.FriendSteps;
import com.telritix.quabevo.room.gift.GiftScreens;
import com.telritix.quabevo.room.mine.PersonalActivity;
import com.telritix.quabevo.room.pk.PkRooms;
import com.telritix.quabevo.room.room.Rooms;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import backend.Player;

@RunWith(RobolectricTestRunner.class)
public class CoupleHomeTest {

    /**
     * Resets the backend before each test, so no test sees friends, couples or gifts left by an
     * earlier one.
     */
    @Before
    public void backend() throws Exception {
        Rooms.freshBackend();
    }

    /**
     * A user whose guarding unlocked the CP home finds it on the Me tab: no CP yet, the users the
     * joint guard score lets them invite, then the friends they might like; a friend with too little
     * support gets the support dialog, a user who is no friend yet the add-friend dialog.
     */
    @Test
    public void cpHomeFromMeTab() {
        AppScreens screens = SignIns.home("+966", "500000001");
        FriendSteps.meEntry(screens, screens.top(), 6);
        Activity home = screens.waitFor(CoupleHomeActivity.class);
        RecyclerView users = home.findViewById(R.id.cp_home_rv);
        // The adapter fills only after the backend answers, so the test waits for exactly two
        // items before the row lookups at indexes 0 and 1 below.
        screens.waitUntil(() -> users.getAdapter().getItemCount() == 2);
        // Lays out the list's rows so that their texts are among those AppScreens.texts collects.
        FriendSteps.rows(users);
        // The failure message is the full list of collected texts, which shows what the screen
        // held; containsAll checks that each text is present but not their order.
        assertTrue(AppScreens.texts(home).toString(), AppScreens.texts(home).containsAll(Arrays.asList("Layla",
                home.getString(R.string.str_invite_become_cp), "Omar", "65000", home.getString(R.string.str_my_like), "Priya", "1500")));

        // Row 1 is Priya, a friend with too little support, so the support dialog naming her is
        // expected; row 0 is Omar, who is not yet a friend.
        SignIns.tap(row(users, 1).findViewById(R.id.item_cp_home_action));
        screens.waitUntil(() -> AppScreens.texts(home).contains(home.getString(R.string.str_support_not_enough, "Priya")));
        // Dismissing this dialog makes the next getLatestDialog return the dialog opened by the
        // following tap.
        ShadowDialog.getLatestDialog().dismiss();
        SignIns.tap(row(users, 0).findViewById(R.id.item_cp_home_action));
        screens.waitUntil(() -> AppScreens.texts(home).contains(home.getString(R.string.str_invite_not_friend, "Omar")));
        SignIns.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_custom_tips_confirm));
        screens.waitUntil(() -> home.getString(R.string.str_success).equals(ShadowToast.getTextOfLatestToast()));
        // Confirming sent a friend request, so Omar's (u10002) first apply record must name u10001
        // as its sender.
        assertEquals("u10001", Player.as("u10002").call(MODULE, "queryFriendApplyRecords", ao("userId", "u10002"))
                .getAsJsonArray().get(0).getAsJsonObject().get("userId").getAsString());
    }

    /**
     * A couple's CP home, from the partner's profile (its ring): both names, the days together, and
     * the ring changed for one of the user's own.
     */
    @Test
    public void coupleHomeChangesRing() {
        AppScreens screens = SignIns.home("+966", "500000001");
        FriendSteps.befriend("u10002", "u10001");
        // agreeSuitor needs the recordId that suitor returns, so the proposal must be made first;
        // the pair leaves u10001 and u10002 as a couple before the UI is opened.
        String record = Player.as("u10002").call(RELATION, "suitor", ao("userId", "u10002", "beSuitorUserId", "u10001",
                "beSuitorAppId", "1001", "ringId", "703")).getAsJsonObject().get("recordId").getAsString();
        Player.as("u10001").call(RELATION, "agreeSuitor", ao("userId", "u10001", "suitorRecordId", record));

        Activity start = screens.top();
        SignIns.tap(start.findViewById(R.id.iv_tab_second));
        SignIns.tap(start.findViewById(R.id.home_main_search));
        RecyclerView found = FriendSteps.search(screens.waitFor(FriendSearchActivity.class), 1, "10002");
        screens.waitUntil(() -> found.getAdapter().getItemCount() == 1);
        SignIns.tap(row(found, 0));
        Activity profile = screens.waitFor(PersonalActivity.class);
        // The profile loads CP info asynchronously, so the test waits both for the info layout and
        // for the ring's click listener; an earlier tap would do nothing.
        screens.waitUntil(() -> profile.findViewById(R.id.cp_info_layout).getVisibility() == View.VISIBLE
                && profile.findViewById(R.id.cp_loved_ring).hasOnClickListeners());
        SignIns.tap(profile.findViewById(R.id.cp_loved_ring));
        Activity home = screens.waitFor(CoupleHomeActivity.class);
        // The days-together text with "1" marks that the couple's data has loaded.
        screens.waitUntil(() -> AppScreens.texts(home).contains(home.getString(R.string.str_have_been_cp_times, "1")));
        List<String> shown = AppScreens.texts(home);
        // The indexOf check on Omar is needed on its own: if Omar were missing, -1 would be less
        // than Layla's index and the order test would pass.
        assertTrue(shown.toString(), shown.indexOf("Omar") >= 0 && shown.indexOf("Omar") < shown.indexOf("Layla"));

        SignIns.tap(home.findViewById(R.id.married_ring));
        // The ring opens an options dialog, and its change button opens the ring picker, which the
        // next wait detects by its title.
        SignIns.tap(ShadowDialog.getLatestDialog().findViewById(R.id.change_ring_change));
        screens.waitUntil(() -> AppScreens.texts(home).contains(home.getString(R.string.str_change_the_ring)));
        Dialog rings = ShadowDialog.getLatestDialog();
        FriendSteps.rows(rings.findViewById(R.id.listview));
        assertTrue(AppScreens.texts(home).containsAll(Arrays.asList("Rose Ring", "Silver Ring")));
        // No row is tapped before tv_ok; the wait below expects the backend to report Rose Ring as
        // u10002's ring afterwards.
        SignIns.tap(rings.findViewById(R.id.tv_ok));
        // The change is confirmed on the backend through queryCpInfo's ringName, not on the
        // screen.
        screens.waitUntil(() -> "Rose Ring".equals(Player.as("u10002").call(RELATION, "queryCpInfo", ao("userId", "u10002"))
                .getAsJsonObject().get("ringName").getAsString()));
    }

    /**
     * Layla's gifts to Hana reach the unlock score of a guard: the push brings the unlock notice,
     * with Hana's name, once; a gift that reaches no score brings none. (The device is in Saudi
     * Arabia: the push channel connects.)
     */
    @Test
    @Config(qualifiers = "en-rSA")
    public void guardingUnlocksTheCpHome() {
        AppScreens screens = SignIns.home("+966", "500000001");
        Activity start = screens.top();
        SignIns.tap(start.findViewById(R.id.iv_tab_second));
        SignIns.tap(start.findViewById(R.id.home_main_search));
        RecyclerView found = FriendSteps.search(screens.waitFor(FriendSearchActivity.class), 1, "10007");
        screens.waitUntil(() -> found.getAdapter().getItemCount() == 1);
        SignIns.tap(row(found, 0));
        PersonalActivity hana = screens.waitFor(PersonalActivity.class);
        send(screens, hana, "Sports Car");
        // The wait for the gold balance after the first gift means the second send starts from an
        // account that has already been charged.
        screens.waitUntil(() -> GiftScreens.account("u10001").get("gold").getAsLong() == 4700);
        send(screens, hana, "Castle");
        // Only the Castle gift is expected to raise the unlock notice, so the test polls until an
        // UnlockCpDialog is shown.
        screens.waitUntil(() -> PkRooms.shown(UnlockCpDialog.class) != null);
        Dialog notice = PkRooms.shown(UnlockCpDialog.class);
        assertEquals("Hana", ((android.widget.TextView) notice.findViewById(R.id.unlock_name)).getText().toString());
        assertTrue(((android.widget.TextView) notice.findViewById(R.id.unlock_reached_condition)).getText().toString()
                .startsWith(hana.getString(R.string.str_unlock_2000, "Hana")));
        // Counts every shown UnlockCpDialog, so a second notice for the same unlock would make the
        // count 2.
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof UnlockCpDialog).count());
        SignIns.tap(notice.findViewById(R.id.unlock_get_it));
        assertTrue(!notice.isShowing());
    }

    /** The profile's gift sheet sends one of the box's gifts. */
    private static void send(AppScreens screens, PersonalActivity profile, String gift) {
        SignIns.tap(profile.findViewById(R.id.ll_send_gift));
        Dialog sheet = ShadowDialog.getLatestDialog();
        View shown = sheet.getWindow().getDecorView();
        // Waiting for Hana's name means the sheet has loaded its receiver before any gift is
        // tapped.
        GiftScreens.waitForText(screens, shown, "Hana");
        // The gift names are looked up on the box tab, so the tab is selected first.
        GiftScreens.tapText(shown, profile.getString(R.string.str_box));
        GiftScreens.tapText(shown, gift);
        SignIns.tap(sheet.findViewById(R.id.tv_gift_send));
        // Returns only once the sheet has closed; the caller's gold wait and the next send rely on
        // this.
        screens.waitUntil(() -> !sheet.isShowing());
    }
}
