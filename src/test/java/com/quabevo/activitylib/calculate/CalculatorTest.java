package com.quabevo.activitylib.calculate;

import static org.junit.Assert.assertEquals;

import com.quabevo.activitylib.Popups;
import com.quabevo.activitylib.RoomActivityManager;
import com.telritix.quabevo.AppScreens;
import com.telritix.quabevo.SignIns;
import com.telritix.quabevo.room.pk.PkRooms;
import com.telritix.quabevo.room.room.Rooms;
import com.telritix.quabevo.room.room.main.RoomActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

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
     * starts 10 ka Dum from the calculator of the room's menu: a time picked before a mode is
     * refused, and so is the endless time; with a minute the round starts (the backend's 2339
     * push), and while it runs the calculator is refused.
     */
    @Test
    @Config(qualifiers = "en-rIN")
    public void lowestBattleNeedsATimeAndBlocksTheCalculator() {
        AppScreens screens = SignIns.home("+91", "9000000003");
        RoomActivity room = PkRooms.fromRanking(screens, 2);
        Popups.openRoomMenu(screens, room);
        Popups.tap(screens, "Calculator");
        Popups.tap(screens, "∞ time");
        assertEquals("Please select mode first", ShadowToast.getTextOfLatestToast());
        Popups.tap(screens, "10 ka Dum");

        Popups.tap(screens, "∞ time");
        assertEquals("Not supported by current mode", ShadowToast.getTextOfLatestToast());
        Popups.tap(screens, "01:00");
        Popups.tap(screens, "Start");
        screens.waitUntil(() -> RoomActivityManager.getInstance().counterState == 2);

        Popups.openRoomMenu(screens, room);
        Popups.tap(screens, "Calculator");
        assertEquals("The 10 ka Dum of this round is not over yet", ShadowToast.getTextOfLatestToast());
    }
}
