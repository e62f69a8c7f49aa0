package com.telritix.quabevo.room.room;

import static org.junit.Assert.assertEquals;

import android.view.View;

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

import backend.Player;

@RunWith(RobolectricTestRunner.class)
public class RoomSeatsTest {

    @Before
    public void backend() throws Exception {
        Rooms.freshBackend();
    }

    @After
    public void leave() {
        Rooms.leave();
    }

    /**
     * A guest takes a free seat and leaves it from his seat's menu; the owner (through the server)
     * closes his mic, locks a seat and moves him off: each change comes back as a push and the
     * grid shows it.
     */
    @Test
    public void seatChangesComeBackAsPushesAndRedrawTheGrid() {
        Player layla = Rooms.inRoom("u10001", "200001");
        AppScreens screens = SignIns.home("+966", "500000002", Rooms.ARABIC);
        RoomActivity room = Rooms.enterFromHome(screens, "Evening Talk");
        screens.waitUntil(() -> "No.3".equals(Rooms.seatName(room, 2)));

        SignIns.tap(Rooms.seat(room, 2));
        screens.waitUntil(() -> "Omar".equals(Rooms.seatName(room, 2)));
        SignIns.tap(Rooms.seat(room, 2));
        Rooms.tapRow(screens, ShadowDialog.getLatestDialog().getWindow().getDecorView(), room.getString(R.string.str_leave));
        screens.waitUntil(() -> "No.3".equals(Rooms.seatName(room, 2)));

        // A user taps again when the first tap on the seat, right after leaving the other, took no effect.
        screens.waitUntil(() -> {
            if ("Omar".equals(Rooms.seatName(room, 1))) {
                return true;
            }
            SignIns.tap(Rooms.seat(room, 1));
            return false;
        });
        layla.call(Rooms.MODULE, "updateSeatInfo", Rooms.json("roomId", "200001", "eventType", 2007, "orderNo", 1));
        screens.waitUntil(() -> Rooms.seat(room, 1).findViewById(R.id.iv_micro_tip).getVisibility() == View.VISIBLE);
        layla.call(Rooms.MODULE, "updateSeatInfo", Rooms.json("roomId", "200001", "eventType", 2006, "orderNo", 4));
        screens.waitUntil(() -> Rooms.seatShown(room, 4).status == 2);
        layla.call(Rooms.MODULE, "updateSeatInfo", Rooms.json("roomId", "200001", "eventType", 2010, "targetUserId", "u10002"));
        screens.waitUntil(() -> "No.2".equals(Rooms.seatName(room, 1)));
        assertEquals(room.getString(R.string.str_room_tip_kicked_out_seat), ShadowToast.getTextOfLatestToast());
    }
}
