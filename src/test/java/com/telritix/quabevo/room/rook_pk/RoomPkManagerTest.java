/*
 * Drives room-to-room PK flows end to end on Robolectric, with a local backend server standing in
 * for the other room's owner and for gift senders through API calls. Each test opens a room, sets
 * up an invitation through the PK popups, and has the other owner accept or refuse it through the
 * API. It then waits on visible views, toasts and dialogs, not on internal state, except for the
 * static running flag. Setup restarts the backend and teardown leaves the room, so tests don't
 * share server or room state.
 */
package com.telritix.quabevo.room.rook_pk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.telritix.quabevo.AppScreens;
import com.telritix.quabevo.SignIns;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.pk.PkRooms;
import com.telritix.quabevo.room.room.Rooms;
import com.telritix.quabevo.room.room.main.RoomActivity;
import com.telritix.quabevo.room.room.setting.RoomSettingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import backend.Player;

@RunWith(RobolectricTestRunner.class)
public class RoomPkManagerTest {

    @After
    public void leave() {
        // Leaving after each test keeps the next test from starting inside the previous room or
        // PK.
        Rooms.leave();
    }

    @Before
    public void backend() throws Exception {
        // Stopping before starting gives every test a newly started server, even if an earlier one
        // left it running.
        BackendServer.stop();
        BackendServer.start();
    }

    /**
     * A room's owner picks classic mode and the shortest time, finds rooms by id (her own is
     * refused: she can't invite herself), invites the other; its owner (played through the API)
     * accepts; the gifts sent in each room score for it; both rooms' PK view runs (the room's
     * password can't be changed meanwhile) until the time is up, then the end shows the room that
     * won. The device is in Saudi Arabia.
     */
    @Test
    @Config(qualifiers = "en-rSA")
    public void inviteAnotherRoomToPk() {
        Player priya = Player.as("u10003");
        // The invited room's owner must be in room 200002 before the invite, so she can query and
        // answer it through the API.
        priya.call("vivalive-voice-room", "enterRoom", PkRooms.json("roomId", "200002"));
        AppScreens screens = SignIns.home("+966", "500000001");
        RoomActivity room = PkRooms.fromRanking(screens, 1);
        room.getRoomPkManager().showMatchPopup();
        View mode = PkRooms.popup();
        SignIns.tap(mode.findViewById(R.id.room_pk_invite_classic));
        RecyclerView times = mode.findViewById(R.id.room_pk_invite_rv);
        // The time list loads on its own, so row 0 is read only once it exists; row 0 is the
        // shortest time, 15s.
        screens.waitUntil(() -> PkRooms.row(times, 0) != null);
        assertTrue(AppScreens.texts(PkRooms.row(times, 0)).contains("15s"));
        SignIns.tap(PkRooms.row(times, 0));
        SignIns.tap(mode.findViewById(R.id.room_pk_invite_confirm));

        View rooms = PkRooms.popup();
        // The finder popup stays open after the self-invite toast, so the same view is reused for
        // the second search.
        search(screens, rooms, "200001", "Evening Talk");
        assertEquals("You can't invite yourself", ShadowToast.getTextOfLatestToast());
        search(screens, rooms, "200002", "Music Corner");
        // This polls the server until exactly one invite waits for room 200002; the next lines
        // read its id and answer with state 1, which accepts it (the second test uses state 2 to
        // refuse).
        screens.waitUntil(() -> priya.call("vivalive-voice-room", "queryInviteMsg", PkRooms.json("roomId", "200002")).getAsJsonArray().size() == 1);
        JsonArray invites = priya.call("vivalive-voice-room", "queryInviteMsg", PkRooms.json("roomId", "200002")).getAsJsonArray();
        priya.call("vivalive-voice-room", "inviteHandle", PkRooms.json("inviteId", invites.get(0).getAsJsonObject().get("inviteId").getAsLong(), "state", 1));

        // The static running flag alone isn't enough; the mode label must also show, so the PK
        // view is on screen before gifts are sent.
        screens.waitUntil(() -> RoomPkManager.isRunning && room.findViewById(R.id.room_pk_mode) != null
                && "Classic mode".equals(((TextView) room.findViewById(R.id.room_pk_mode)).getText().toString()));
        Player omar = Player.as("u10002");
        omar.call("vivalive-voice-room", "enterRoom", PkRooms.json("roomId", "200001"));
        // Two of goods 2 go to room 200001, this device's side, and five of goods 1 go to room
        // 200002. The wait below expects 20 on the self side and 5 on the other, which is 10 and 1
        // per gift as the backend scores them.
        omar.call("vivalive-order", "sendGiftVc", PkRooms.json("roomId", "200001", "goodsId", "2", "goodsNum", "2", "sendType", 2, "receiverUserId", "u10001"));
        priya.call("vivalive-order", "sendGiftVc", PkRooms.json("roomId", "200002", "goodsId", "1", "goodsNum", "5", "sendType", 2, "receiverUserId", "u10002"));
        screens.waitUntil(() -> "20".equals(((TextView) room.findViewById(R.id.room_pk_p_self_tv)).getText().toString())
                && "5".equals(((TextView) room.findViewById(R.id.room_pk_p_other_tv)).getText().toString()));
        // The settings page is reached through the room info popup while the PK runs, to check
        // that the password row is blocked.
        SignIns.tap(room.findViewById(R.id.room_info_group));
        screens.waitUntil(() -> PkRooms.popup().findViewById(R.id.iv_setting) != null);
        SignIns.tap(PkRooms.popup().findViewById(R.id.iv_setting));
        RoomSettingActivity settings = screens.waitFor(RoomSettingActivity.class);
        SignIns.tap(settings.findViewById(R.id.rl_room_pwd));
        assertEquals("Wait for the PK to end", ShadowToast.getTextOfLatestToast());
        SignIns.tap(settings.findViewById(R.id.iv_back));
        screens.waitFor(RoomActivity.class);

        // waitLong is used because the full PK time has to pass before the end dialog shows.
        PkRooms.waitLong(screens, () -> PkRooms.shown(PkEndDialog.class) != null);
        Dialog end = PkRooms.shown(PkEndDialog.class);
        // The drawable's resource id comes from the Robolectric shadow, which records the id it
        // was created from.
        assertEquals(R.drawable.room_pk_end_win, shadowOf(((ImageView) end.findViewById(R.id.pk_end_state)).getDrawable()).getCreatedFromResId());
        assertEquals("+0", ((TextView) end.findViewById(R.id.pk_end_win_num)).getText().toString());
        assertTrue(end.isShowing());
        // Dismissing here keeps the dialog from staying open into the teardown's leave.
        end.dismiss();
    }

    /**
     * An invitation to an earning PK of the second time; the other room's owner refuses it: no PK starts, and when the invitation's time
     * is out the waiting sheet says the other side did not respond and offers to invite again.
     */
    @Test
    @Config(qualifiers = "en-rSA")
    public void refusedInvitationStartsNoPk() {
        Player priya = Player.as("u10003");
        priya.call("vivalive-voice-room", "enterRoom", PkRooms.json("roomId", "200002"));
        AppScreens screens = SignIns.home("+966", "500000001");
        RoomActivity room = PkRooms.fromRanking(screens, 1);
        room.getRoomPkManager().showMatchPopup();
        View mode = PkRooms.popup();
        // Row 1 picks the second time in the list; earning mode is the divide option.
        SignIns.tap(mode.findViewById(R.id.room_pk_invite_divide));
        RecyclerView times = mode.findViewById(R.id.room_pk_invite_rv);
        screens.waitUntil(() -> PkRooms.row(times, 1) != null);
        SignIns.tap(PkRooms.row(times, 1));
        SignIns.tap(mode.findViewById(R.id.room_pk_invite_confirm));
        search(screens, PkRooms.popup(), "200002", "Music Corner");
        screens.waitUntil(() -> PkRooms.popup().findViewById(R.id.room_pk_wait_title) != null);
        View waiting = PkRooms.popup();
        assertEquals("Inviting\u2026", ((TextView) waiting.findViewById(R.id.room_pk_wait_title)).getText().toString());
        assertTrue(((TextView) waiting.findViewById(R.id.room_pk_wait_state)).getText().toString().startsWith("Earning mode"));
        JsonArray invites = priya.call("vivalive-voice-room", "queryInviteMsg", PkRooms.json("roomId", "200002")).getAsJsonArray();
        priya.call("vivalive-voice-room", "inviteHandle", PkRooms.json("inviteId", invites.get(0).getAsJsonObject().get("inviteId").getAsLong(), "state", 2));

        // Refusing doesn't close the sheet; the timeout message only shows once the invitation's
        // time runs out, hence the long wait.
        PkRooms.waitLong(screens, () -> waiting.findViewById(R.id.pk_wait_out_msg).getVisibility() == View.VISIBLE);
        assertEquals("No response from the other side", ((TextView) waiting.findViewById(R.id.pk_wait_out_msg)).getText().toString());
        assertEquals(View.VISIBLE, waiting.findViewById(R.id.room_pk_wait_invite).getVisibility());
        // No PK mode view in the room confirms that the refusal started nothing.
        assertNull(room.findViewById(R.id.room_pk_mode));
        // The waiting sheet is a popup window, so it is closed through the shadow's latest popup.
        shadowOf(AppScreens.app()).getLatestPopupWindow().dismiss();
    }

    /** Types the id into the room finder, searches, and taps the invite button of the room found. */
    private static void search(AppScreens screens, View finder, String roomId, String title) {
        ((EditText) finder.findViewById(R.id.choose_room_roomid)).setText(roomId);
        SignIns.tap(finder.findViewById(R.id.choose_room_search));
        RecyclerView list = finder.findViewById(R.id.choose_room_rv);
        // The list may still hold the previous search's row, so the wait matches the expected room
        // title before tapping, not just any row 0.
        screens.waitUntil(() -> {
            View row = PkRooms.row(list, 0);
            TextView name = row == null ? null : row.findViewById(R.id.pk_room_name);
            return name != null && title.contentEquals(name.getText());
        });
        SignIns.tap(PkRooms.row(list, 0).findViewById(R.id.pk_room_action));
        // Settling lets the invite's request and the next popup finish before the caller goes on.
        screens.settle();
    }
}
