package com.quabevo.activitylib;

import static org.junit.Assert.assertEquals;

import com.telritix.quabevo.AppScreens;
import com.telritix.quabevo.SignIns;
import com.telritix.quabevo.room.room.Rooms;
import com.telritix.quabevo.room.room.main.RoomActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;


@RunWith(RobolectricTestRunner.class)
public class RoomActivityListTest {

    @Before
    public void backend() throws Exception {
        Rooms.freshBackend();
    }

    @After
    public void leave() {
        Rooms.leave();
    }

    /**
     * The room's activity menu (nothing in the room's screen opens it: its public call) for the
     * room's owner: the owner's battle and calculator, photo and music, the server's lucky wheel and
     * lucky coins under their local names, and the owner's tools.
     */
    @Test
    public void ownerSeesOwnerActivitiesServerActivitiesAndTools() {
        AppScreens screens = SignIns.home("+966", "500000001", Rooms.ARABIC);
        RoomActivity room = Rooms.enterFromHome(screens, "Evening Talk");

        Popups.openRoomMenu(screens, room);

        assertEquals(List.of("Battle", "Calculator", "Photo", "Music", "Lucky Wheel", "Lucky Coins", "Clean chat", "Public messages"),
                Popups.texts());
    }

    /** A member of someone else's room gets no owner's activities, no lucky wheel and no tools. */
    @Test
    public void memberSeesOnlyActivitiesForAll() {
        Rooms.inRoom("u10001", "200001");
        AppScreens screens = SignIns.home("+966", "500000002", Rooms.ARABIC);
        RoomActivity room = Rooms.enterFromHome(screens, "Evening Talk");

        Popups.openRoomMenu(screens, room);

        assertEquals(List.of("Photo", "Music", "Lucky Coins"), Popups.texts());
    }
}
