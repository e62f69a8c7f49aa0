package com.telritix.quabevo.room.room;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import backend.Player;

@RunWith(RobolectricTestRunner.class)
public class RoomSeatsTest {

    @Before
    public void backend() throws Exception {
        Rooms.freshBackend();
    }

    @After
    public void leave() {
        ShadowAudioRecord.clearSource();
        Rooms.leave();
    }

    /**
     * A guest takes a free seat and leaves it from his seat's menu; the owner (through the server)
     * closes his mic and opens it again, locks a seat and unlocks it, and moves him off: each
     * change comes back as a push and the grid shows it.
     */
    @Test
    public void seatChangesComeBackAsPushesAndRedrawTheGrid() {
        Player layla = Rooms.inRoom("u10001", "200001");
        AppScreens screens = SignIns.home("+966", "500000002", Rooms.ARABIC);
        RoomActivity room = Rooms.enterFromHome(screens, "Evening Talk");
        screens.waitUntil(() -> "No.3".equals(Rooms.seatName(room, 2)));

        Rooms.tapSeat(room, 2);
        screens.waitUntil(() -> "Omar".equals(Rooms.seatName(room, 2)));
        Rooms.tapSeat(room, 2);
        Rooms.tapRow(screens, ShadowDialog.getLatestDialog().getWindow().getDecorView(), room.getString(R.string.str_leave));
        screens.waitUntil(() -> "No.3".equals(Rooms.seatName(room, 2)));

        // A user taps again when the first tap on the seat, right after leaving the other, took no effect.
        screens.waitUntil(() -> {
            if ("Omar".equals(Rooms.seatName(room, 1))) {
                return true;
            }
            Rooms.tapSeat(room, 1);
            return false;
        });
        layla.call(Rooms.MODULE, "updateSeatInfo", Rooms.json("roomId", "200001", "eventType", 2007, "orderNo", 1));
        screens.waitUntil(() -> Rooms.seat(room, 1).findViewById(R.id.iv_micro_tip).getVisibility() == View.VISIBLE);
        layla.call(Rooms.MODULE, "updateSeatInfo", Rooms.json("roomId", "200001", "eventType", 2009, "orderNo", 1));
        screens.waitUntil(() -> Rooms.seat(room, 1).findViewById(R.id.iv_micro_tip).getVisibility() != View.VISIBLE);
        layla.call(Rooms.MODULE, "updateSeatInfo", Rooms.json("roomId", "200001", "eventType", 2006, "orderNo", 4));
        screens.waitUntil(() -> Rooms.seatShown(room, 4).status == 2);
        layla.call(Rooms.MODULE, "updateSeatInfo", Rooms.json("roomId", "200001", "eventType", 2008, "orderNo", 4));
        screens.waitUntil(() -> Rooms.seatShown(room, 4).status == 0);
        layla.call(Rooms.MODULE, "updateSeatInfo", Rooms.json("roomId", "200001", "eventType", 2010, "targetUserId", "u10002"));
        screens.waitUntil(() -> "No.2".equals(Rooms.seatName(room, 1)));
        assertEquals(room.getString(R.string.str_room_tip_kicked_out_seat), ShadowToast.getTextOfLatestToast());
    }

    /**
     * On a seat, the user's wave follows the voice engine's volume reports of his microphone: none
     * while he is silent, a wave while he speaks, none once the owner has closed his mic.
     */
    @Test
    public void speakingWaveFollowsTheMicrophone() {
        Player layla = Rooms.inRoom("u10001", "200001");
        AppScreens screens = SignIns.home("+966", "500000002", Rooms.ARABIC);
        RoomActivity room = Rooms.enterFromHome(screens, "Evening Talk");
        screens.waitUntil(() -> "No.2".equals(Rooms.seatName(room, 1)));
        Rooms.tapSeat(room, 1);
        screens.waitUntil(() -> "Omar".equals(Rooms.seatName(room, 1)));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.GONE, wave(room, 1));
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] audio, int offset, int size, boolean blocking) {
                for (int i = 0; i < size; i++) {
                    audio[offset + i] = (short) (i % 2 == 0 ? 12000 : -12000);
                }
                return size;
            }
        });
        screens.waitUntil(() -> wave(room, 1) == View.VISIBLE);

        layla.call(Rooms.MODULE, "updateSeatInfo", Rooms.json("roomId", "200001", "eventType", 2007, "orderNo", 1));
        screens.waitUntil(() -> Rooms.seat(room, 1).findViewById(R.id.iv_micro_tip).getVisibility() == View.VISIBLE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.GONE, wave(room, 1));
    }

    /**
     * In a room whose seats go by application (the India app), a guest's tap on a free seat opens
     * the queue instead of seating him; he applies and finds himself in it; the owner (through
     * the server) lets him on and the grid shows him on the seat he asked for.
     */
    @Test
    @Config(qualifiers = "en-rIN")
    public void guestAppliesForASeatAndTheOwnerLetsHimOn() {
        Player priya = Rooms.inRoom("u10003", "200002");
        AppScreens screens = SignIns.home("+91", "9000000004");
        RoomActivity room = Rooms.enterFromHome(screens, "Music Corner");
        screens.waitUntil(() -> "No.3".equals(Rooms.seatName(room, 2)));

        Rooms.tapSeat(room, 2);
        View queue = popupWith(screens, R.id.apply_normal_seat);
        SignIns.tap(queue.findViewById(R.id.apply_normal_seat));
        screens.waitUntil(() -> queue.findViewById(R.id.exit_apply).getVisibility() == View.VISIBLE && Rooms.row(queue, "Arjun") != null);
        assertEquals("No.3", Rooms.seatName(room, 2));

        priya.call(Rooms.MODULE, "updateApplySeatQueue", Rooms.json("roomId", "200002", "targetUserId", "u10004", "type", 1));
        screens.waitUntil(() -> "Arjun".equals(Rooms.seatName(room, 2)));
    }

    /**
     * The owner sees a guest's application in the chat; its Agree opens the queue of applicants
     * (no apply button for her), where she lets him on: he sits on the seat he asked for.
     */
    @Test
    @Config(qualifiers = "en-rIN")
    public void ownerOpensTheApplicantsFromTheChatAndLetsOneOn() {
        AppScreens screens = SignIns.home("+91", "9000000003");
        RoomActivity room = Rooms.enterFromHome(screens, "Music Corner");
        Player kabir = Rooms.inRoom("u10011", "200002");
        kabir.call(Rooms.MODULE, "updateSeatInfo", Rooms.json("roomId", "200002", "eventType", 2011, "orderNo", 1));

        View decor = room.getWindow().getDecorView();
        screens.waitUntil(() -> Rooms.row(decor, "Kabir\napply Normal Seat") != null);
        SignIns.tap(Rooms.row(decor, "Kabir\napply Normal Seat").findViewById(R.id.system_msg_default_action));
        View queue = popupWith(screens, R.id.recyclerView_applyer);
        screens.waitUntil(() -> Rooms.row(queue, "Kabir") != null);
        assertEquals(View.GONE, queue.findViewById(R.id.bottom_layout).getVisibility());
        SignIns.tap(Rooms.row(queue, "Kabir").findViewById(R.id.iv_applyer_agree));
        screens.waitUntil(() -> "Kabir".equals(Rooms.seatName(room, 1)) && Rooms.row(queue, "Kabir") == null);
    }

    /** The content of the pop-up window that shows the view, once it shows. */
    private static View popupWith(AppScreens screens, int id) {
        screens.waitUntil(() -> shadowOf(AppScreens.app()).getLatestPopupWindow() != null
                && shadowOf(AppScreens.app()).getLatestPopupWindow().getContentView().findViewById(id) != null);
        return shadowOf(AppScreens.app()).getLatestPopupWindow().getContentView();
    }

    /** Whether the seat's speaking wave shows. */
    private static int wave(RoomActivity room, int orderNo) {
        return Rooms.seat(room, orderNo).findViewById(R.id.iv_wave_2).getVisibility();
    }
}
