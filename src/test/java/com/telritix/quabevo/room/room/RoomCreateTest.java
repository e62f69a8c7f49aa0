package com.telritix.quabevo.room.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.telritix.quabevo.AppScreens;
import com.telritix.quabevo.SignIns;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.room.main.RoomActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import backend.Player;

@RunWith(RobolectricTestRunner.class)
public class RoomCreateTest {

    @Before
    public void backend() throws Exception {
        Rooms.freshBackend();
    }

    @After
    public void leave() {
        Rooms.leave();
    }

    /**
     * A user with no room taps home's create button: checkCreateRoom finds none, createRoom makes
     * one named after him, and he lands in it as its owner; the server now gives it as his room.
     */
    @Test
    public void userWithoutRoomCreatesOneAndLandsInIt() {
        AppScreens screens = SignIns.home("+966", "500000002", Rooms.ARABIC);
        SignIns.tap(screens.top().findViewById(R.id.home_room_creat));
        screens.allowPermissions();
        RoomActivity room = Rooms.entered(screens);

        screens.waitUntil(() -> AppScreens.texts(room).contains("❤Omar❤"));
        String cname = Player.as("u10002").call(Rooms.MODULE, "checkCreateRoom", Rooms.json("userId", "u10002"))
                .getAsJsonObject().get("cname").getAsString();
        assertTrue(AppScreens.texts(room).containsAll(List.of("ID:" + cname.split("_")[0], "No.5")));
        assertEquals(cname.split("_")[0], RoomManager.getInstance().getRoomData().getRoomBean().roomId);
        assertEquals(2, RoomManager.getInstance().getRoomData().getIdentification());
    }
}
