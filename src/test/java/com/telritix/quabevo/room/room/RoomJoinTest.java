/*
 * Drives the room screen under Robolectric as a signed-in user while a second account, a backend
 * Player, acts in the same room, and checks each outcome on screen and by asking the server. Every
 * test starts from Rooms.freshBackend and ends with Rooms.leave. One test advances the main looper
 * past five minutes to raise the join prompt and then reads the member list as the owner. The
 * other opens and closes a call through the ll_party view, reading its state back through
 * queryGatherInfo as Omar.
 */
package com.telritix.quabevo.room.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.telritix.quabevo.AppScreens;
import com.telritix.quabevo.SignIns;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.room.main.RoomActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import backend.Player;

@RunWith(RobolectricTestRunner.class)
public class RoomJoinTest {

    @Before
    public void backend() throws Exception {
        Rooms.freshBackend();
    }

    @After
    public void leave() {
        Rooms.leave();
    }

    /**
     * A guest who stays five minutes is asked to join the room; he joins (manageJoinRoom): the
     * join button goes, his welcome shows in the chat, and the owner finds him among the members.
     */
    @Test
    public void guestJoinsTheRoomFromTheJoinPrompt() {
        Player layla = Rooms.inRoom("u10001", "200001");
        AppScreens screens = SignIns.home("+966", "500000002", Rooms.ARABIC);
        RoomActivity room = Rooms.enterFromHome(screens, "Evening Talk");
        View join = room.findViewById(R.id.tv_room_join);
        screens.waitUntil(() -> join.getVisibility() == View.VISIBLE);

        // The loop runs 301 times, for second 0 through 300, so the clock moves 301 seconds, one
        // past five minutes, which makes sure a five-minute timer has come due.
        for (int second = 0; second <= 300; second++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        // Pending work must finish before the lookup so that the fragment tagged RoomJoinDialog is
        // attached; otherwise the cast gets null, or requireView throws because the fragment has
        // no view yet.
        screens.settle();
        DialogFragment prompt = (DialogFragment) room.getSupportFragmentManager().findFragmentByTag("RoomJoinDialog");
        SignIns.tap(prompt.requireView().findViewById(R.id.tv_dialog_join));
        String welcome = room.getString(R.string.str_welcome_s_join_room, "Omar");
        // Both conditions are awaited together: the join button hidden and Omar's formatted
        // welcome among the room's texts.
        screens.waitUntil(() -> join.getVisibility() == View.GONE && AppScreens.texts(room).contains(welcome));
        assertEquals(room.getString(R.string.str_join_room_successfully), ShadowToast.getTextOfLatestToast());

        // The list is read from the owner's account, so it shows the server's record and not the
        // joining client's own view.
        JsonElement members = layla.call(Rooms.MODULE, "queryRoomMemberList", Rooms.json("roomId", "200001"));
        // The second entry, at index 1, must be Omar, with identification 1, the value that role
        // in RoomMembersTest reads as a member.
        assertEquals("u10002", members.getAsJsonArray().get(1).getAsJsonObject().get("userId").getAsString());
        assertEquals(1, members.getAsJsonArray().get(1).getAsJsonObject().get("identification").getAsInt());
    }

    /**
     * The owner calls users to her room (the day's count shown before, one used after) and then
     * ends the call: gatherUser and closeGather, as queryGatherInfo tells anyone in the room.
     */
    @Test
    public void ownerCallsUsersToTheRoomAndEndsTheCall() {
        Player omar = Rooms.inRoom("u10002", "200001");
        AppScreens screens = SignIns.home("+966", "500000001", Rooms.ARABIC);
        RoomActivity room = Rooms.enterFromHome(screens, "Evening Talk");
        View party = room.findViewById(R.id.ll_party);
        screens.waitUntil(() -> party.getVisibility() == View.VISIBLE);

        SignIns.tap(party);
        screens.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog start = ShadowDialog.getLatestDialog();
        // The confirm dialog must show the day's allowance before any use, with the string
        // formatted with "3" and "3".
        assertTrue(Rooms.texts(start.getWindow().getDecorView()).contains(room.getString(R.string.str_calling_can_be_used_3_times_a_day, "3", "3")));
        SignIns.tap(start.findViewById(R.id.tv_custom_tips_confirm));
        // After confirming, the call is on (state 1) as seen from Omar's account, and rest drops
        // from 3 to 2.
        screens.waitUntil(() -> gather(omar).get("state").getAsInt() == 1);
        assertEquals(2, gather(omar).get("rest").getAsInt());

        SignIns.tap(party);
        // The wait excludes start because getLatestDialog would otherwise still return the first
        // dialog.
        screens.waitUntil(() -> ShadowDialog.getLatestDialog() != start && ShadowDialog.getLatestDialog().isShowing());
        Dialog close = ShadowDialog.getLatestDialog();
        assertTrue(Rooms.texts(close.getWindow().getDecorView()).contains(room.getString(R.string.str_are_you_sure_to_close_to_call_user)));
        SignIns.tap(close.findViewById(R.id.tv_custom_tips_confirm));
        screens.waitUntil(() -> room.getString(R.string.str_success).equals(ShadowToast.getTextOfLatestToast()));
        // State is checked only after the success toast, so the server has already handled the
        // close and reports 0.
        assertEquals(0, gather(omar).get("state").getAsInt());
    }

    /**
     * Asks as the given player, so the call's state is read through someone in the room other than
     * the owner on screen.
     */
    private static JsonObject gather(Player player) {
        return player.call(Rooms.MODULE, "queryGatherInfo", Rooms.json("roomId", "200001")).getAsJsonObject();
    }
}
