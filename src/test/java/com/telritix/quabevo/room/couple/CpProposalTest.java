/*
 * Robolectric tests cover the proposal, wedding and break-up flows, restarting the backend server
 * before each test. The signed-in user acts through taps, while the other side (u10002) answers
 * with direct backend calls such as refuseSuitor and agreeDivorce. Those calls need record ids
 * taken from the card or notice u10002 would receive, which FriendSteps.cardFor or notice returns
 * as JSON. Each test then checks both the screen and the backend state that each side reads.
 */
package com.telritix.quabevo.room.couple;

import static com.telritix.quabevo.room.friend.FriendSteps.RELATION;
import static com.telritix.quabevo.room.friend.FriendSteps.ao;
import static com.telritix.quabevo.room.friend.FriendSteps.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.telritix.quabevo.AppScreens;
import com.telritix.quabevo.SignIns;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.couple.invite.CpInviteActivity;
import com.telritix.quabevo.room.couple.invite.CpInviteReceiverActivity;
import com.telritix.quabevo.room.friend.FriendSteps;
import com.telritix.service.locator.ServiceLocator;
import com.telritix.service.room.RoomService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

import backend.BackendServer;
import backend.Player;

@RunWith(RobolectricTestRunner.class)
public class CpProposalTest {

    /**
     * The server is stopped before it is started, so each test runs against a freshly started
     * server and not one left from the previous test.
     */
    @Before
    public void backend() throws Exception {
        BackendServer.stop();
        BackendServer.start();
    }

    /**
     * The user proposes to a friend from the CP home with one of the own rings; the friend's card
     * offers that ring; the friend declines: the user is told, gets the ring back, and may not
     * propose to them again for 48 hours.
     */
    @Test
    public void proposalIsSentAndDeclined() {
        AppScreens screens = SignIns.home("+966", "500000001");
        // Befriending before opening the CP home makes Omar a friend, so row 0's action opens the
        // invite screen and not the not-friend dialog that CoupleHomeTest gets.
        FriendSteps.befriend("u10002", "u10001");
        FriendSteps.meEntry(screens, screens.top(), 6);
        Activity home = screens.waitFor(CoupleHomeActivity.class);
        RecyclerView users = home.findViewById(R.id.cp_home_rv);
        screens.waitUntil(() -> users.getAdapter().getItemCount() == 2);
        SignIns.tap(row(users, 0).findViewById(R.id.item_cp_home_action));

        Activity invite = screens.waitFor(CpInviteActivity.class);
        assertTrue(AppScreens.texts(invite).contains(invite.getString(R.string.str_select_ont_ring_s, "Omar")));
        // iv_two opens the ring choice dialog; once tv_ok confirms it, the invite screen must show
        // Rose Ring.
        SignIns.tap(invite.findViewById(R.id.iv_two));
        screens.waitUntil(() -> AppScreens.texts(invite).contains(invite.getString(R.string.str_you_want_to_choose)));
        Dialog rings = ShadowDialog.getLatestDialog();
        SignIns.tap(rings.findViewById(R.id.tv_ok));
        assertTrue(AppScreens.texts(invite).contains("Rose Ring"));
        SignIns.tap(invite.findViewById(R.id.tv_confirm));
        // The invite screen finishes after the proposal is sent; the toast is compared with the
        // literal "success", not with a string resource.
        screens.waitUntil(invite::isFinishing);
        assertEquals("success", ShadowToast.getTextOfLatestToast());

        JsonObject card = FriendSteps.cardFor(screens, "10002", 1);
        // Omar's card carries the proposer's name and the ring's URL, which are compared as one
        // list.
        assertEquals(Arrays.asList("Layla", "ring/rose"), Arrays.asList(card.get("suitorNickName").getAsString(), card.get("ringUrl").getAsString()));
        // Omar refuses through the backend, using the suitorRecordId from his card.
        Player.as("u10002").call(RELATION, "refuseSuitor", ao("userId", "u10002", "suitorRecordId", card.get("suitorRecordId").getAsString()));
        assertEquals("Omar declined your CP invitation", FriendSteps.notice(screens, 3).get("msg").getAsString());
        // The returned ring shows up in u10001's props: the second entry of propDetails must have
        // a num of 1.
        assertEquals(1, Player.as("u10001").call("vivalive-account", "getUserAccountProperties", ao("userId", "u10001", "category", "3"))
                .getAsJsonObject().getAsJsonArray("propDetails").get(1).getAsJsonObject().get("num").getAsInt());

        SignIns.tap(row(users, 0).findViewById(R.id.item_cp_home_action));
        // The same row action now shows the 48-hour refusal message instead of opening the invite
        // screen.
        screens.waitUntil(() -> AppScreens.texts(home).contains(home.getString(R.string.str_refuse_in_48)));
    }

    /**
     * A friend's proposal card opens the answer screen; accepting shows the wedding, then the CP home
     * of the new couple, for the proposer too; the used card has expired.
     */
    @Test
    public void proposalAcceptedShowsWedding() {
        AppScreens screens = SignIns.home("+966", "500000001");
        Activity start = screens.top();
        FriendSteps.befriend("u10002", "u10001");
        Player.as("u10002").call(RELATION, "suitor", ao("userId", "u10002", "beSuitorUserId", "u10001", "beSuitorAppId", "1001", "ringId", "703"));
        JsonObject card = FriendSteps.notice(screens, 1);
        RoomService rooms = ServiceLocator.getService(RoomService.class);
        // The proposal notice's JSON is handed straight to RoomService.handleSuitorInvite, which
        // opens the answer screen; the same card is reused at the end.
        rooms.handleSuitorInvite(start, card.toString());

        Activity answer = screens.waitFor(CpInviteReceiverActivity.class);
        assertTrue(AppScreens.texts(answer).contains(answer.getString(R.string.str_do_you_want_to_marry_s, "Omar")));
        SignIns.tap(answer.findViewById(R.id.tv_confirm));
        screens.waitUntil(() -> AppScreens.texts(answer).contains(answer.getString(R.string.str_you_and_s_have_been_cp, "Omar")));
        // The accept dialog's start button begins the wedding, and the latest dialog must then be
        // the MarriageAnimDialog.
        SignIns.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_start));
        assertTrue(ShadowDialog.getLatestDialog() instanceof MarriageAnimDialog);
        assertTrue(AppScreens.texts(answer).containsAll(Arrays.asList("Layla", "Omar")));
        // Advances the main looper's clock by 7 seconds, so the wedding's delayed steps run
        // without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        screens.waitUntil(() -> AppScreens.texts(answer).contains(answer.getString(R.string.str_congratulations_on_unlock_the_cp_home)));
        // The second start button, on the congratulations dialog, opens the new couple's CP home.
        SignIns.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_start));
        Activity home = screens.waitFor(CoupleHomeActivity.class);
        screens.waitUntil(() -> AppScreens.texts(home).contains(home.getString(R.string.str_have_been_cp_times, "1")));
        JsonObject omars = Player.as("u10002").call(RELATION, "queryCpInfo", ao("userId", "u10002")).getAsJsonObject();
        // Omar's side is checked on the backend: his cpStatus and the lover's name must both have
        // changed.
        assertEquals(Arrays.asList(2, "Layla"), Arrays.asList(omars.get("cpStatus").getAsInt(), omars.get("loverNickName").getAsString()));

        // Handing in the used card a second time must end in the link-expired toast.
        rooms.handleSuitorInvite(home, card.toString());
        screens.waitUntil(() -> home.getString(R.string.str_link_has_expired).equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Breaking up from the CP home asks the other, who agrees: the couple ends for both. */
    @Test
    public void breakUpEndsItForBoth() {
        AppScreens screens = SignIns.home("+966", "500000001");
        FriendSteps.befriend("u10002", "u10001");
        String record = Player.as("u10002").call(RELATION, "suitor", ao("userId", "u10002", "beSuitorUserId", "u10001",
                "beSuitorAppId", "1001", "ringId", "703")).getAsJsonObject().get("recordId").getAsString();
        Player.as("u10001").call(RELATION, "agreeSuitor", ao("userId", "u10001", "suitorRecordId", record));
        FriendSteps.meEntry(screens, screens.top(), 6);
        Activity home = screens.waitFor(CoupleHomeActivity.class);
        // Waiting for the partner's name means the married layout is filled before its ring is
        // tapped.
        screens.waitUntil(() -> "Omar".equals(((TextView) home.findViewById(R.id.married_cp_name)).getText().toString()));

        SignIns.tap(home.findViewById(R.id.married_ring));
        // Taking off the ring is the way to break up: each tap uses the newest dialog, first take
        // off, then a first confirm, then the confirm that names the days together ("1").
        SignIns.tap(ShadowDialog.getLatestDialog().findViewById(R.id.change_ring_take_off));
        SignIns.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_start));
        assertTrue(AppScreens.texts(home).contains(home.getString(R.string.str_are_you_sure_you_want_to_break_up_d, "1")));
        SignIns.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_start));
        screens.waitUntil(() -> AppScreens.texts(home).contains(home.getString(R.string.str_the_break_up_application_has_been_sent)));

        JsonObject card = FriendSteps.cardFor(screens, "10002", 9);
        // Omar agrees through the backend, with the divorceRecordId from his card.
        Player.as("u10002").call(RELATION, "agreeDivorce", ao("userId", "u10002", "divorceRecordId", card.get("divorceRecordId").getAsString()));
        // Both views are checked, so the screen has to switch fully from the married layout to the
        // no-CP layout.
        screens.waitUntil(() -> home.findViewById(R.id.cp_home_no_cp_layout).getVisibility() == View.VISIBLE
                && home.findViewById(R.id.ll_have_marryed_layout).getVisibility() == View.GONE);
        // The backend must report a cpStatus of 0 for Omar too.
        assertEquals(0, Player.as("u10002").call(RELATION, "queryCpInfo", ao("userId", "u10002")).getAsJsonObject().get("cpStatus").getAsInt());
    }
}
