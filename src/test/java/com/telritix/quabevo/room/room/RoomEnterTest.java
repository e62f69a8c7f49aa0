package com.telritix.quabevo.room.room;

import static org.junit.Assert.assertTrue;

import com.telritix.quabevo.AppScreens;
import com.telritix.quabevo.SignIns;
import com.telritix.quabevo.room.room.main.RoomActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import backend.Player;

@RunWith(RobolectricTestRunner.class)
public class RoomEnterTest {

    @Before
    public void backend() throws Exception {
        Rooms.freshBackend();
    }

    @After
    public void leave() {
        Rooms.leave();
    }

    /**
     * The owner sits on the first seat; a user taps her room in home's list, allows the microphone
     * and sees the room's name, tag and id, the owner on her seat, the free seats and two people in.
     */
    @Test
    public void roomFromHomeListShowsNameOwnerSeatsAndMembers() {
        Player layla = Rooms.inRoom("u10001", "200001");
        layla.call(Rooms.MODULE, "updateSeatInfo", Rooms.json("roomId", "200001", "eventType", 2001, "orderNo", 0));

        AppScreens screens = SignIns.home("+966", "500000002", Rooms.ARABIC);
        RoomActivity room = Rooms.enterFromHome(screens, "Evening Talk");

        screens.waitUntil(() -> AppScreens.texts(room).contains("Layla") && AppScreens.texts(room).contains("2"));
        List<String> shown = AppScreens.texts(room);
        assertTrue(shown.toString(), shown.containsAll(List.of("Evening Talk", "ID:200001", "#chat", "No.2", "No.10")));
    }
}
