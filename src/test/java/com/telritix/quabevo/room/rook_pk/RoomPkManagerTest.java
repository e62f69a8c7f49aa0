package com.telritix.quabevo.room.rook_pk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.telritix.quabevo.AppScreens;
import com.telritix.quabevo.SignIns;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.pk.PkRooms;
import com.telritix.quabevo.room.room.main.RoomActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import backend.Player;

@RunWith(RobolectricTestRunner.class)
public class RoomPkManagerTest {

    @Before
    public void backend() throws Exception {
        BackendServer.stop();
        BackendServer.start();
    }

    /**
     * A room's owner picks classic mode and the shortest time, finds rooms by id (her own is
     * refused: she can't invite herself), invites the other; its owner (played through the API)
     * accepts; both rooms' PK view runs until the time is up, then the end shows the result. The
     * device is in Saudi Arabia.
     */
    @Test
    @Config(qualifiers = "en-rSA")
    public void inviteAnotherRoomToPk() {
        Player priya = Player.as("u10003");
        priya.call("vivalive-voice-room", "enterRoom", PkRooms.json("roomId", "200002"));
        AppScreens screens = SignIns.home("+966", "500000001");
        RoomActivity room = PkRooms.fromRanking(screens, 1);
        room.getRoomPkManager().showMatchPopup();
        View mode = PkRooms.popup();
        SignIns.tap(mode.findViewById(R.id.room_pk_invite_classic));
        RecyclerView times = mode.findViewById(R.id.room_pk_invite_rv);
        screens.waitUntil(() -> PkRooms.row(times, 0) != null);
        SignIns.tap(PkRooms.row(times, 0));
        SignIns.tap(mode.findViewById(R.id.room_pk_invite_confirm));

        View rooms = PkRooms.popup();
        search(screens, rooms, "200001", "Evening Talk");
        assertEquals("You can't invite yourself", ShadowToast.getTextOfLatestToast());
        search(screens, rooms, "200002", "Music Corner");
        screens.waitUntil(() -> priya.call("vivalive-voice-room", "queryInviteMsg", PkRooms.json("roomId", "200002")).getAsJsonArray().size() == 1);
        JsonArray invites = priya.call("vivalive-voice-room", "queryInviteMsg", PkRooms.json("roomId", "200002")).getAsJsonArray();
        priya.call("vivalive-voice-room", "inviteHandle", PkRooms.json("inviteId", invites.get(0).getAsJsonObject().get("inviteId").getAsLong(), "state", 1));

        screens.waitUntil(() -> RoomPkManager.isRunning && room.findViewById(R.id.room_pk_mode) != null
                && "Classic mode".equals(((TextView) room.findViewById(R.id.room_pk_mode)).getText().toString()));

        PkRooms.waitLong(screens, () -> ShadowDialog.getLatestDialog() instanceof PkEndDialog);
        Dialog end = ShadowDialog.getLatestDialog();
        assertEquals("+0", ((TextView) end.findViewById(R.id.pk_end_win_num)).getText().toString());
        assertTrue(end.isShowing());
    }

    /** Types the id into the room finder, searches, and taps the invite button of the room found. */
    private static void search(AppScreens screens, View finder, String roomId, String title) {
        ((EditText) finder.findViewById(R.id.choose_room_roomid)).setText(roomId);
        SignIns.tap(finder.findViewById(R.id.choose_room_search));
        RecyclerView list = finder.findViewById(R.id.choose_room_rv);
        screens.waitUntil(() -> PkRooms.row(list, 0) != null && title.equals(((TextView) PkRooms.row(list, 0).findViewById(R.id.pk_room_name)).getText().toString()));
        SignIns.tap(PkRooms.row(list, 0).findViewById(R.id.pk_room_action));
        screens.settle();
    }
}
