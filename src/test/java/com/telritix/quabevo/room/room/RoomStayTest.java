/*
 * A seed user, Layla (u10001), is put into room 200001 through the API, then the app signs in as
 * u10002 and enters the same room from home. The test checks three things: the RoomVoiceService
 * foreground notice, that the app comes back into the room after the server drops it, and that
 * Layla's kick closes the room and returns the app to home. The online count of room 200001, read
 * through Layla, tracks whether the app's user is in the room on the server.
 */
package com.telritix.quabevo.room.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.os.Looper;

import com.telritix.quabevo.AppScreens;
import com.telritix.quabevo.DeviceServices;
import com.telritix.quabevo.SignIns;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.home.HomeActivity;
import com.telritix.quabevo.room.room.main.RoomActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import backend.Player;

@RunWith(RobolectricTestRunner.class)
public class RoomStayTest {

    /**
     * The backend is restarted before each test so that room membership and online counts start
     * from the seed state.
     */
    @Before
    public void backend() throws Exception {
        Rooms.freshBackend();
    }

    /**
     * This leaves any room the app is still in and stops the push pulse, so no voice service or
     * subscriber carries into the next test.
     */
    @After
    public void leave() {
        Rooms.leave();
    }

    /**
     * The voice service keeps the room in the foreground; when the server has lost the user, the
     * next heartbeat enters again; the owner's kick closes the room with its notice.
     */
    @Test
    public void voiceServiceKeepsTheUserInTheRoomUntilKicked() {
        Player layla = Rooms.inRoom("u10001", "200001");
        AppScreens screens = SignIns.home("+966", "500000002", Rooms.ARABIC);
        RoomActivity room = Rooms.enterFromHome(screens, "Evening Talk");
        // The service starts only after the room opens, so the test waits for it to be running
        // before reading its notification.
        screens.waitUntil(() -> DeviceServices.running(RoomVoiceService.class) != null);
        Notification notice = shadowOf(DeviceServices.running(RoomVoiceService.class)).getLastForegroundNotification();
        assertEquals(room.getString(R.string.str_you_are_in_chat_room), notice.extras.getString(Notification.EXTRA_TEXT));

        // The leave is sent as the app's own user through the API, so the server drops u10002
        // while the app still shows the room, and the count falls from 2 to 1.
        Player.as("u10002").call(Rooms.MODULE, "leaveRoom", Rooms.json("roomId", "200001"));
        assertEquals(1, online(layla));
        // This moves the main looper's clock 61 seconds ahead so the tasks the app scheduled in
        // that time run; the count should then return to 2.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        screens.waitUntil(() -> online(layla) == 2);

        layla.call(Rooms.MODULE, "manageRoomUser", Rooms.json("roomId", "200001", "targetUserId", "u10002", "eventType", 1004));
        // Both the dialog and the kick text, which names Layla with her id in brackets, must show
        // before the test taps the button.
        screens.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && AppScreens.texts(room).contains(room.getString(R.string.str_you_were_kicked_out_by, "Layla[10001]")));
        SignIns.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_start));
        screens.waitFor(HomeActivity.class);
        // A count of 1 means the app's user left on the server as well as on the screen.
        assertEquals(1, online(layla));
        assertFalse(RoomManager.isInRoom(AppScreens.app()));
    }

    /**
     * Asks for room 200001 as the given player and reads its onlineNumber, whichever room that
     * player is in.
     */
    private static int online(Player player) {
        return player.call(Rooms.MODULE, "queryRoomInfo", Rooms.json("roomId", "200001")).getAsJsonObject().get("onlineNumber").getAsInt();
    }
}
