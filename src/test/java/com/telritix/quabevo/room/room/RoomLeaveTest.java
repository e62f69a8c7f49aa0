/*
 * Checks leaving a room through the close button's exit sheet: Omar enters Layla's room and the
 * test waits for the voice service, then he taps Exit in the sheet tagged HayaRoomExitDialog. It
 * then confirms that home is back, that the server, asked as Layla, counts one user online, and
 * that RoomManager reports neither a voice service nor a room.
 */
package com.telritix.quabevo.room.room;

import static org.junit.Assert.assertFalse;

import androidx.fragment.app.DialogFragment;

import com.telritix.quabevo.AppScreens;
import com.telritix.quabevo.SignIns;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.home.HomeActivity;
import com.telritix.quabevo.room.room.main.RoomActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Player;

@RunWith(RobolectricTestRunner.class)
public class RoomLeaveTest {

    @Before
    public void backend() throws Exception {
        Rooms.freshBackend();
    }

    @After
    public void leave() {
        Rooms.leave();
    }

    /**
     * The close button's sheet, Exit: the server has the user out of the room, the voice service
     * is gone and home shows again.
     */
    @Test
    public void exitFromTheCloseSheetLeavesTheRoom() {
        Player layla = Rooms.inRoom("u10001", "200001");
        AppScreens screens = SignIns.home("+966", "500000002", Rooms.ARABIC);
        RoomActivity room = Rooms.enterFromHome(screens, "Evening Talk");
        // The voice service must be running first, so the later assertFalse shows that exiting
        // stopped it, not that it never started.
        screens.waitUntil(() -> RoomManager.isVoiceServiceRunning(room));

        SignIns.tap(room.findViewById(R.id.iv_room_close));
        screens.settle();
        DialogFragment sheet = (DialogFragment) room.getSupportFragmentManager().findFragmentByTag("HayaRoomExitDialog");
        SignIns.tap(sheet.getView().findViewById(R.id.exit));

        screens.waitFor(HomeActivity.class);
        // With two users in the room before, an onlineNumber of 1 means only Layla is left.
        screens.waitUntil(() -> layla.call(Rooms.MODULE, "queryRoomInfo", Rooms.json("roomId", "200001"))
                .getAsJsonObject().get("onlineNumber").getAsInt() == 1);
        assertFalse(RoomManager.isVoiceServiceRunning(AppScreens.app()));
        assertFalse(RoomManager.isInRoom(AppScreens.app()));
    }
}
