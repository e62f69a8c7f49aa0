/*
 * Robolectric test of minimising a room to a floating bubble on home and coming back from it. The
 * room is kept through the exit sheet, which lands on HomeActivity. The bubble is found by a
 * depth-first walk of home's views. It is tapped with raw touch events to reopen the room, then
 * kept again and closed with its close button. Presence is checked on both sides: in the app
 * through RoomManager.isInRoom, and on the server through queryRoomInfo's onlineNumber.
 */
package com.telritix.quabevo.room.room;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import com.telritix.quabevo.AppScreens;
import com.telritix.quabevo.SignIns;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.home.HomeActivity;
import com.telritix.quabevo.room.room.floatroom.FloatView;
import com.telritix.quabevo.room.room.main.RoomActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import backend.Player;

@RunWith(RobolectricTestRunner.class)
public class RoomFloatTest {

    @Before
    public void backend() throws Exception {
        Rooms.freshBackend();
    }

    @After
    public void leave() {
        Rooms.leave();
    }

    /**
     * The close sheet's Keep minimises the room: home shows the room's bubble while the user stays
     * in; tapping the bubble brings the room back; its close button leaves the room.
     */
    @Test
    public void minimisedRoomBubbleReturnsToTheRoomAndItsCloseLeaves() {
        Player layla = Rooms.inRoom("u10001", "200001");
        AppScreens screens = SignIns.home("+966", "500000002", Rooms.ARABIC);
        RoomActivity room = Rooms.enterFromHome(screens, "Evening Talk");

        HomeActivity home = keep(screens, room);
        FloatView bubble = bubble(home.getWindow().getDecorView());
        screens.waitUntil(() -> bubble.getVisibility() == View.VISIBLE);
        assertTrue(RoomManager.isInRoom(home));
        // Two online means Layla and the user; minimising must not take the user out of the room
        // on the server.
        assertTrue(online(layla) == 2);

        // Advances the main looper by one second of simulated time so that work the bubble posted
        // runs before the touch.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart, are dispatched as raw events so that
        // the bubble's own touch handling decides that this is a tap.
        bubble.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        bubble.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        RoomActivity back = screens.waitFor(RoomActivity.class);
        screens.waitUntil(() -> AppScreens.texts(back).contains("Evening Talk"));

        keep(screens, back);
        screens.waitUntil(() -> bubble.getVisibility() == View.VISIBLE);
        SignIns.tap(bubble.findViewById(R.id.iv_close));
        // Close must both hide the bubble and drop the server's count to 1, leaving only Layla.
        screens.waitUntil(() -> bubble.getVisibility() == View.GONE && online(layla) == 1);
        assertFalse(RoomManager.isInRoom(home));
    }

    /** The close button's sheet, Keep: the room goes to the background and home shows. */
    private static HomeActivity keep(AppScreens screens, RoomActivity room) {
        SignIns.tap(room.findViewById(R.id.iv_room_close));
        screens.settle();
        // The sheet is a DialogFragment added under this tag; the settle before it lets the
        // transaction commit so that the lookup finds it.
        DialogFragment sheet = (DialogFragment) room.getSupportFragmentManager().findFragmentByTag("HayaRoomExitDialog");
        SignIns.tap(sheet.getView().findViewById(R.id.keep));
        return screens.waitFor(HomeActivity.class);
    }

    /**
     * Depth-first search in child order that returns the first FloatView found, or null if the
     * tree holds none.
     */
    private static FloatView bubble(View view) {
        if (view instanceof FloatView) {
            return (FloatView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                FloatView found = bubble(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static int online(Player player) {
        // Reads the count through Layla's session for the fixed room 200001.
        return player.call(Rooms.MODULE, "queryRoomInfo", Rooms.json("roomId", "200001")).getAsJsonObject().get("onlineNumber").getAsInt();
    }
}
