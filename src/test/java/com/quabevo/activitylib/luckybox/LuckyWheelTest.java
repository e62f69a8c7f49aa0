/*
 * Drives the lucky wheel in a room under Robolectric, with the backend reset before each test and
 * the room left after it. The signed-in user works through the room menu, the wheel's own start
 * button and its dialogs. Other seeded users join or open wheels by calling the backend as Player
 * objects. Outcomes are checked in the room's texts, in toasts, and in each user's balance as read
 * back from the backend. The helper find locates views by type where no id is used.
 */
package com.quabevo.activitylib.luckybox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.quabevo.activitylib.Popups;
import com.quabevo.activitylib.R;
import com.quabevo.activitylib.luckybox.weight.LuckyStartView;
import com.telritix.quabevo.AppScreens;
import com.telritix.quabevo.SignIns;
import com.telritix.quabevo.room.purchase.PurchaseActivity;
import com.telritix.quabevo.room.room.Rooms;
import com.telritix.quabevo.room.room.main.RoomActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import backend.Player;

@RunWith(RobolectricTestRunner.class)
public class LuckyWheelTest {

    @Before
    public void backend() throws Exception {
        Rooms.freshBackend();
    }

    @After
    public void leave() {
        Rooms.leave();
    }

    /**
     * The owner starts a lucky wheel from the room's menu with the 100-coin entry, joining herself
     * (the menu then refuses a second wheel); Omar and Hana join (the wheel over her room counts them); she starts it though fewer than nine
     * joined, the wheel turns until one is left, and that one takes the 300 coins paid.
     */
    @Test
    public void playersJoinAndTheLastOneLeftTakesThePot() {
        // Two more seeded users are placed in the room through the backend; they join later by
        // backend calls, not through screens.
        Player omar = Rooms.inRoom("u10002", "200001");
        Player hana = Rooms.inRoom("u10007", "200001");
        AppScreens screens = SignIns.home("+966", "500000001", Rooms.ARABIC);
        RoomActivity room = Rooms.enterFromHome(screens, "Evening Talk");
        Popups.openRoomMenu(screens, room);
        Popups.tap(screens, "Lucky Wheel");
        // Taps the second laid-out entry of the entry list, the one whose start button then reads
        // "Start with 100".
        SignIns.tap(((RecyclerView) Popups.content().findViewById(R.id.gift_choose_rv)).getChildAt(1));
        Popups.tap(screens, "Start with 100");
        // The wheel's counter reads joined/maximum; 1/9 means the owner joined herself on
        // starting.
        screens.waitUntil(() -> AppScreens.texts(room).contains("1/9"));
        Popups.openRoomMenu(screens, room);
        Popups.tap(screens, "Lucky Wheel");
        // Opening the wheel again while one runs gives only a toast, with no new picker.
        assertEquals("A lucky wheel is already running", ShadowToast.getTextOfLatestToast());

        // Both joins send the same request; which user joins depends on the Player it is called
        // on.
        JsonObject join = Rooms.json("roomId", "200001", "category", 1, "eventType", 3002);
        omar.call("vivalive-activity", "updateGameInfo", join);
        hana.call("vivalive-activity", "updateGameInfo", join);
        // 3/9 counts the owner plus the two joiners.
        screens.waitUntil(() -> AppScreens.texts(room).containsAll(List.of("3/9", "x3")));

        // The start button is not reached by id here, so it is found by its type under the room's
        // window.
        SignIns.tap(find(room.getWindow().getDecorView(), LuckyStartView.class));
        // Starting with fewer than nine players first asks for confirmation in a dialog.
        Popups.tap(screens, ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Confirm");
        screens.waitUntil(() -> {
            // Each poll moves the main looper's clock 500 ms, far more than the single frame that
            // settle runs, so the wheel's turns finish well within the wait's 30 s of wall time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return room.findViewById(R.id.lucky_win_name) != null;
        });
        // The winner's name and prize appear once the last turn ends; the prize is the whole pot,
        // 3 entries × 100 = 300.
        String winner = ((TextView) room.findViewById(R.id.lucky_win_name)).getText().toString();
        assertEquals("x300", ((TextView) room.findViewById(R.id.lucky_win_num)).getText().toString());
        Map<String, String> players = Map.of("Layla", "u10001", "Omar", "u10002", "Hana", "u10007");
        Map<String, Long> had = Map.of("Layla", 5200L, "Omar", 800L, "Hana", 900L);
        assertTrue(winner, players.containsKey(winner));
        for (String name : players.keySet()) {
            // Each player paid the 100 entry and only the winner takes the pot. If Omar wins, he
            // ends at 800 - 100 + 300 = 1000, Layla at 5100 and Hana at 800.
            assertEquals(name, had.get(name) - 100 + (name.equals(winner) ? 300 : 0), gold(players.get(name)));
        }
    }

    /**
     * Omar, with 800 coins, comes into a room where the owner's 1000-coin wheel waits for players:
     * its icon on the room brings the wheel up, and joining it is refused with the offer to
     * recharge, which opens the store.
     */
    @Test
    public void joiningWithTooFewCoinsIsRefused() {
        // u10001 enters the room and opens a 1000-coin wheel through the backend, joining it as
        // owner, so the app finds a wheel waiting when it enters.
        Rooms.inRoom("u10001", "200001").call("vivalive-activity", "updateGameInfo",
                Rooms.json("roomId", "200001", "category", 1, "eventType", 3001, "chipId", 3, "chipType", 1, "chipNum", 1000, "ownerJoin", 1, "maxJoin", 9));
        AppScreens screens = SignIns.home("+966", "500000002", Rooms.ARABIC);
        RoomActivity room = Rooms.enterFromHome(screens, "Evening Talk");
        // The floating icon shows only once the room knows of the wheel, so the test waits for it
        // before tapping.
        screens.waitUntil(() -> room.findViewById(R.id.im_lucky_float).getVisibility() == View.VISIBLE);
        SignIns.tap(room.findViewById(R.id.im_lucky_float));
        screens.waitUntil(() -> AppScreens.texts(room).contains("1/9"));

        LuckyStartView join = find(room.getWindow().getDecorView(), LuckyStartView.class);
        // The signed-in user is not the owner, so the wheel's button offers to join rather than to
        // start.
        assertEquals("Join", join.getStartText());
        SignIns.tap(join);
        screens.waitUntil(() -> AppScreens.texts(room).contains("Not enough coins. Recharge now?"));
        // 800 is below the 1000 entry, and the balance checked after the refusal shows that
        // nothing was taken.
        assertEquals(800, gold("u10002"));

        Popups.tap(screens, ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Recharge");
        screens.waitFor(PurchaseActivity.class);
    }

    /**
     * Reads the balance by calling the backend as that user, independent of anything the app
     * shows.
     */
    private static long gold(String userId) {
        return Player.as(userId).call("vivalive-user", "getUserAccountDetail", new JsonObject()).getAsJsonObject().get("gold").getAsLong();
    }

    /** The first view of that type under root. */
    private static <T extends View> T find(View root, Class<T> type) {
        // Searches depth-first: root itself is checked before its children, and children go in
        // index order, so the first match in view-tree order wins; the result is null when nothing
        // under root matches.
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
