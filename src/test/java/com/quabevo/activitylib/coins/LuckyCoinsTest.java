/*
 * Drives the lucky-coins feature through the room screen under Robolectric, with the backend reset
 * before each test and the room left after it. The signed-in user works through the app's screens,
 * while other seeded users act by calling the backend directly as Player objects. The first test
 * follows coins from sending through grabbing to the refund of what nobody took, and checks the
 * result through the room's chat texts and the sender's balance. The second test checks both
 * refusals: too few coins, and a packet already running.
 */
package com.quabevo.activitylib.coins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.quabevo.activitylib.Popups;
import com.quabevo.activitylib.R;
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

import java.util.List;

import backend.Player;

@RunWith(RobolectricTestRunner.class)
public class LuckyCoinsTest {

    @Before
    public void backend() throws Exception {
        Rooms.freshBackend();
    }

    @After
    public void leave() {
        Rooms.leave();
    }

    /**
     * The owner sends 500 lucky coins in 5 packets from the room's menu (3 packets are refused
     * first); the room shows her packet; Omar, in the room, and she grab one each, and the room's
     * chat lists who got how many; what nobody grabbed goes back to her.
     */
    @Test
    public void sentCoinsAreGrabbedAndTheRestGoesBack() {
        // u10002 is placed in room 200001 through the backend before the app signs in, so his grab
        // later needs no screen of his own.
        Player omar = Rooms.inRoom("u10002", "200001");
        AppScreens screens = SignIns.home("+966", "500000001", Rooms.ARABIC);
        RoomActivity room = Rooms.enterFromHome(screens, "Evening Talk");
        Popups.openRoomMenu(screens, room);
        Popups.tap(screens, "Lucky Coins");
        LuckyCoinsActivity send = screens.waitFor(LuckyCoinsActivity.class);

        ((EditText) send.findViewById(R.id.et_coins)).setText("3");
        SignIns.tap(send.findViewById(R.id.tv_coins_send));
        // Three packets is below the minimum, so the sender stays open and shows the message; on
        // failure the assert prints every text shown.
        assertTrue(AppScreens.texts(send).toString(), AppScreens.texts(send).contains("At least 5 packets"));

        // Picks the 500-coin amount by its label; the packet count is then set to 5, the smallest
        // the sender accepts.
        Rooms.tap(screens, send, "500 coins");
        ((EditText) send.findViewById(R.id.et_coins)).setText("5");
        SignIns.tap(send.findViewById(R.id.tv_coins_send));
        // Sending closes the sender and shows the packet dialog over the room, and both must hold
        // before the dialog is read.
        screens.waitUntil(() -> send.isFinishing() && ShadowDialog.getLatestDialog() instanceof LuckyCoinsDialog);
        LuckyCoinsDialog packet = (LuckyCoinsDialog) ShadowDialog.getLatestDialog();
        assertTrue(AppScreens.texts(room).toString(), AppScreens.texts(room).contains("Lucky coins from Layla"));

        // The grab goes straight to the backend with the gameId that the packet dialog holds, and
        // it runs before the signed-in user taps, so this share is known for every check below.
        JsonObject grab = Rooms.json("roomId", "200001", "category", 4, "eventType", 3002, "gameId", packet.info.gameId);
        int omarGot = omar.call("vivalive-activity", "updateGameInfo", grab).getAsJsonObject().get("redPacketAmount").getAsInt();
        SignIns.tap(packet.findViewById(R.id.lucky_coins_red_click));
        screens.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof LuckyCoinsDialog2 && ShadowDialog.getLatestDialog().isShowing());
        Dialog got = ShadowDialog.getLatestDialog();
        List<String> shown = AppScreens.texts(room);
        assertTrue(shown.toString(), shown.containsAll(List.of("Congratulations", "You got")));
        // The amount is the text right after the "You got" label in view-tree order, so it is read
        // at the label's index plus one.
        int layla = Integer.parseInt(shown.get(shown.indexOf("You got") + 1));
        // Both shares come out of the 500 sent, so together they cannot exceed it; for example,
        // 120 and 200 leave 180 unclaimed.
        assertTrue(shown.toString(), layla > 0 && layla + omarGot <= 500);

        // The result dialog is closed first; only after that is the chat line naming the winners
        // awaited.
        got.dismiss();
        screens.waitUntil(() -> AppScreens.texts(room).contains("Layla got lucky coins"));
        String list = String.join("\n", AppScreens.texts(room));
        assertTrue(list, list.contains("Omar won " + omarGot + " coins") && list.contains("Layla won " + layla + " coins"));
        long gold = Player.as("u10001").call("vivalive-user", "getUserAccountDetail", new JsonObject()).getAsJsonObject().get("gold").getAsLong();
        // The sender started with 5200: 5200 - 500 + her share + the unclaimed rest (500 - her
        // share - omarGot) = 5200 - omarGot, so an omarGot of 200 leaves 5000.
        assertEquals(5200 - omarGot, gold);
    }

    /**
     * Sending is refused while someone's lucky coins run in the room, and, with fewer coins than
     * the amount, with the offer to recharge, whose Recharge opens the store as the wheel's does.
     */
    @Test
    public void sendingIsRefusedWhileCoinsRunAndWithTooFewCoins() {
        Rooms.inRoom("u10001", "200001");
        // Signs in as a user holding fewer than 500 coins, which the first refusal relies on,
        // while u10001 sits in the room.
        AppScreens screens = SignIns.home("+966", "500000004", Rooms.ARABIC);
        RoomActivity room = Rooms.enterFromHome(screens, "Evening Talk");
        Popups.openRoomMenu(screens, room);
        Popups.tap(screens, "Lucky Coins");
        LuckyCoinsActivity send = screens.waitFor(LuckyCoinsActivity.class);
        Rooms.tap(screens, send, "500 coins");
        ((EditText) send.findViewById(R.id.et_coins)).setText("5");
        SignIns.tap(send.findViewById(R.id.tv_coins_send));
        screens.waitUntil(() -> AppScreens.texts(send).contains("Not enough coins. Recharge now?"));
        Popups.tap(screens, ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Recharge");
        // The store is closed at once, which brings back the sender; it stays open for the second
        // refusal.
        screens.waitFor(PurchaseActivity.class).finish();

        // u10001 starts lucky coins in the room through the backend, so the app's next send meets
        // a packet that is already running.
        Player.as("u10001").call("vivalive-activity", "updateGameInfo",
                Rooms.json("roomId", "200001", "category", 4, "eventType", 3001, "chipId", 1, "maxJoin", 5));
        // Only the amount changes here; the packet count field still holds the 5 typed earlier.
        Rooms.tap(screens, send, "100 coins");
        SignIns.tap(send.findViewById(R.id.tv_coins_send));
        screens.waitUntil(() -> "Lucky coins are already running in this room".equals(ShadowToast.getTextOfLatestToast()));
    }
}
