package com.quabevo.activitylib.calculate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.quabevo.activitylib.Popups;
import com.quabevo.activitylib.RoomActivityManager;
import com.quabevo.activitylib.lowest.LowestBattleRuleDialog;
import com.quabevo.activitylib.lowest.LowestResultDialog;
import com.telritix.quabevo.AppScreens;
import com.telritix.quabevo.SignIns;
import com.telritix.quabevo.room.pk.PkRooms;
import com.telritix.quabevo.room.room.Rooms;
import com.telritix.quabevo.room.room.main.RoomActivity;
import com.telritix.quabevo.room.widget.CalculateResultDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.Player;

@RunWith(RobolectricTestRunner.class)
public class CalculatorTest {

    @Before
    public void backend() throws Exception {
        Rooms.freshBackend();
        // a new process knows of no counter in a room
        RoomActivityManager.getInstance().counterState = 0;
    }

    @After
    public void leave() {
        Rooms.leave();
    }

    /**
     * The owner of an India room (the device in India; into her room from home's room ranking)
     * opens the calculator of the room's menu (classic, without end) while Arjun sits on a seat;
     * Kabir's 500-coin gift to him counts, and when she closes the calculator the room sees each
     * seat's points.
     */
    @Test
    @Config(qualifiers = "en-rIN")
    public void calculatorCountsTheSeatsGiftsUntilClosed() {
        PkRooms.applied("u10004", "200002", 1, "u10003");
        Player kabir = Rooms.inRoom("u10011", "200002");
        AppScreens screens = SignIns.home("+91", "9000000003");
        RoomActivity room = PkRooms.fromRanking(screens, 2);
        Popups.openRoomMenu(screens, room);
        Popups.tap(screens, "Calculator");
        Popups.tap(screens, "Classic");
        Popups.tap(screens, "∞ time");
        Popups.tap(screens, "Start");
        screens.waitUntil(() -> RoomActivityManager.getInstance().counterState == 1);

        kabir.call("vivalive-gift", "sendGiftVc", Rooms.json("roomId", "200002", "goodsId", "3", "goodsNum", 1, "sendType", 2, "receiverUserId", "u10004"));
        Popups.openRoomMenu(screens, room);
        Popups.tap(screens, "Calculator");
        screens.waitUntil(() -> PkRooms.shown(CalculateResultDialog.class) != null);
        screens.waitUntil(() -> AppScreens.texts(PkRooms.shown(CalculateResultDialog.class).getWindow().getDecorView()).containsAll(List.of("Arjun", "500")));
    }

    /**
     * 10 ka Dum from the calculator of the room's menu: a time picked before a mode is refused,
     * and so is the endless time; with ten seconds the round starts (the backend's 2339 push),
     * while it runs the calculator is refused, and at its end the room sees the seats' points.
     */
    @Test
    @Config(qualifiers = "en-rIN")
    public void lowestBattleNeedsATimeAndShowsThePointsAtItsEnd() {
        PkRooms.applied("u10004", "200002", 1, "u10003");
        Player kabir = Rooms.inRoom("u10011", "200002");
        AppScreens screens = SignIns.home("+91", "9000000003");
        RoomActivity room = PkRooms.fromRanking(screens, 2);
        Popups.openRoomMenu(screens, room);
        Popups.tap(screens, "Calculator");
        Popups.tap(screens, "∞ time");
        assertEquals("Please select mode first", ShadowToast.getTextOfLatestToast());
        Popups.tap(screens, "10 ka Dum");

        Popups.tap(screens, "∞ time");
        assertEquals("Not supported by current mode", ShadowToast.getTextOfLatestToast());
        Popups.tap(screens, "00:10");
        Popups.tap(screens, "Start");
        screens.waitUntil(() -> RoomActivityManager.getInstance().counterState == 2);
        kabir.call("vivalive-gift", "sendGiftVc", Rooms.json("roomId", "200002", "goodsId", "3", "goodsNum", 1, "sendType", 2, "receiverUserId", "u10004"));

        Popups.openRoomMenu(screens, room);
        Popups.tap(screens, "Calculator");
        assertEquals("The 10 ka Dum of this round is not over yet", ShadowToast.getTextOfLatestToast());
        PkRooms.waitLong(screens, () -> PkRooms.shown(LowestResultDialog.class) != null);
        screens.waitUntil(() -> AppScreens.texts(PkRooms.shown(LowestResultDialog.class).getWindow().getDecorView()).containsAll(List.of("Arjun", "500")));
    }

    /**
     * The India app's menu also lists 10 ka Dum itself (an activity of the server's list): its
     * rules (the server's config), then its time, and the round starts; while it runs its entry is refused.
     */
    @Test
    @Config(qualifiers = "en-rIN")
    public void lowestBattleStartsFromItsOwnEntry() {
        AppScreens screens = SignIns.home("+91", "9000000003");
        RoomActivity room = PkRooms.fromRanking(screens, 2);
        Popups.openRoomMenu(screens, room);
        Popups.tap(screens, "10 ka Dum");
        screens.waitUntil(() -> PkRooms.shown(LowestBattleRuleDialog.class) != null);
        assertTrue(AppScreens.texts(PkRooms.shown(LowestBattleRuleDialog.class).getWindow().getDecorView()).stream().anyMatch(t -> t.startsWith("10 ka Dum: for the chosen time")));
        Popups.tap(screens, PkRooms.shown(LowestBattleRuleDialog.class).getWindow().getDecorView(), "Continue");
        Popups.tap(screens, "00:10");
        Popups.tap(screens, "Start");
        screens.waitUntil(() -> RoomActivityManager.getInstance().counterState == 2);

        Popups.openRoomMenu(screens, room);
        Popups.tap(screens, "10 ka Dum");
        assertEquals("The 10 ka Dum of this round is not over yet", ShadowToast.getTextOfLatestToast());
    }
}
