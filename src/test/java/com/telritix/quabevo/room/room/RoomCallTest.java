package com.telritix.quabevo.room.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Vibrator;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quabevo.activitylib.recharge.RechargeDialog;
import com.telritix.quabevo.AppScreens;
import com.telritix.quabevo.DeviceServices;
import com.telritix.quabevo.SignIns;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.home.HomeActivity;
import com.telritix.quabevo.room.purchase.PurchaseActivity;
import com.telritix.quabevo.room.room.main.RoomActivity;
import com.telritix.quabevo.room.room.secret.CallAlertPlayer;
import com.telritix.quabevo.room.room.secret.RoomLoadingActivity;
import com.telritix.quabevo.room.room.secret.RoomSecretActivity;
import com.telritix.quabevo.room.room.secret.RoomSecretService;
import com.telritix.quabevo.room.widget.ModeSelectDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import backend.Accounts;
import backend.Player;
import io.rong.imkit.rongim.Chats;
import io.rong.imkit.rongim.ConversationActivity;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;

/**
 * 1:1 voice calls and picks in the India app: Arjun and Anaya, a host (a user one may call), who is
 * played through the API; a call's price is 60 coins a minute.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "en-rIN")
public class RoomCallTest {

    @Before
    public void backend() throws Exception {
        Rooms.freshBackend();
    }

    @After
    public void hangUp() {
        if (DeviceServices.running(RoomSecretService.class) != null) {
            AppScreens.app().stopService(new Intent(AppScreens.app(), RoomSecretService.class));
            AppScreens.idle();
        }
        Rooms.leave();
    }

    /** He opens Anaya's chat from the messages tab and taps its call button. */
    private static void callAnaya(AppScreens screens) {
        Chats.openTab(screens, "Call me?");
        Activity chat = Chats.openChat(screens, "Call me?");
        View call = chat.findViewById(R.id.iv_private_voice);
        screens.waitUntil(() -> call.getVisibility() == View.VISIBLE);
        SignIns.tap(call);
    }

    /** Anaya wrote to Arjun; he signs in. */
    private static AppScreens arjunWithAMessageFromAnaya() {
        RongIMClient.getInstance().deliver("10008", Conversation.ConversationType.PRIVATE, "10004", TextMessage.obtain("Call me?"));
        return SignIns.home("+91", "9000000004");
    }

    /**
     * The call screen shows her and the minute's price and rings her; she answers, the voice service
     * has her in the channel and the call opens with her on the other mic; the first minute is paid
     * (his coins to her); he hangs up and the call ends.
     */
    @Test
    public void calleeAnswersAndTheCallerHangsUp() {
        AppScreens screens = arjunWithAMessageFromAnaya();
        Player anaya = Player.as("u10008");
        callAnaya(screens);
        RoomLoadingActivity ringing = screens.waitFor(RoomLoadingActivity.class);
        screens.allowPermissions();
        screens.waitUntil(() -> "Anaya".equals(text(ringing.getWindow().getDecorView(), R.id.tv_name)) && anaya.ringing() != null);
        assertEquals("60 Coins/Min", text(ringing.getWindow().getDecorView(), R.id.tv_coin_min));

        anaya.call(Rooms.MODULE, "approveChat", Rooms.json("cname", anaya.ringing()));
        RoomSecretActivity talk = screens.waitFor(RoomSecretActivity.class);
        assertEquals("Anaya", text(talk.findViewById(R.id.microviewGroup2), R.id.tv_micro_name));
        assertEquals(2940, gold("u10004"));
        assertEquals(460, gold("u10008"));

        SignIns.tap(talk.findViewById(R.id.iv_room_close));
        screens.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.exit) != null);
        SignIns.tap(ShadowDialog.getLatestDialog().findViewById(R.id.exit));
        screens.waitUntil(() -> DeviceServices.running(RoomSecretService.class) == null);
        screens.waitFor(ConversationActivity.class);
    }

    /** He hangs up while it still rings: her phone stops ringing and his call screen closes. */
    @Test
    public void callerHangsUpBeforeTheAnswer() {
        AppScreens screens = arjunWithAMessageFromAnaya();
        Player anaya = Player.as("u10008");
        callAnaya(screens);
        RoomLoadingActivity ringing = screens.waitFor(RoomLoadingActivity.class);
        screens.allowPermissions();
        screens.waitUntil(() -> anaya.ringing() != null);

        SignIns.tap(ringing.findViewById(R.id.iv_hangup));
        screens.waitFor(ConversationActivity.class);
        assertNull(anaya.ringing());
        screens.waitUntil(() -> DeviceServices.running(RoomSecretService.class) == null);
    }

    /** With fewer coins than a minute costs, the call is refused with the server's words and the first-recharge offer follows. */
    @Test
    public void tooFewCoinsForACallLeadToTheRechargeOffer() {
        AppScreens screens = arjunWithAMessageFromAnaya();
        Accounts.user("u10004").addProperty("gold", 10);
        callAnaya(screens);
        screens.waitUntil(() -> "Not enough coins".equals(ShadowToast.getTextOfLatestToast()));
        screens.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof RechargeDialog && ShadowDialog.getLatestDialog().isShowing());
        assertNull(Player.as("u10008").ringing());
    }

    /**
     * Anaya calls him: her offer rings over home; he answers and the call opens. She is the host, so
     * he pays: after the first minute his 100 coins will not pay the next, and the call screen counts
     * down the tip; she hangs up and his call ends.
     */
    @Test
    public void incomingCallRingsIsAnsweredAndShowsTheCoinTip() {
        Accounts.user("u10004").addProperty("gold", 100);
        AppScreens screens = SignIns.home("+91", "9000000004");
        Player anaya = Player.as("u10008");
        String cname = anaya.call(Rooms.MODULE, "createChat", Rooms.json("targetUserId", "u10004", "category", 0))
                .getAsJsonObject().get("cname").getAsString();
        PopupWindow offer = offer(screens);
        assertEquals("Anaya", text(offer.getContentView(), R.id.tv_name));
        assertTrue(ringing());

        SignIns.tap(offer.getContentView().findViewById(R.id.iv_answer));
        RoomSecretActivity talk = screens.waitFor(RoomSecretActivity.class);
        screens.allowPermissions();
        assertFalse(ringing());
        assertEquals(40, gold("u10004"));
        TextView tip = talk.findViewById(R.id.tv_pay_message);
        screens.waitUntil(() -> talk.findViewById(R.id.secret_room_pay_tip).getVisibility() == View.VISIBLE
                && tip.getText().toString().matches(".* [1-5]?\\ds.*"));

        anaya.call(Rooms.MODULE, "closeChat", Rooms.json("cname", cname));
        screens.waitUntil(() -> DeviceServices.running(RoomSecretService.class) == null);
        screens.waitFor(HomeActivity.class);
    }

    /** He refuses her call: the offer and its ring stop, and the call no longer rings for him. */
    @Test
    public void incomingCallIsRefused() {
        AppScreens screens = SignIns.home("+91", "9000000004");
        Player.as("u10008").call(Rooms.MODULE, "createChat", Rooms.json("targetUserId", "u10004", "category", 0));
        PopupWindow offer = offer(screens);
        SignIns.tap(offer.getContentView().findViewById(R.id.iv_hangup));
        screens.waitUntil(() -> !offer.isShowing());
        assertFalse(ringing());
        assertNull(Player.as("u10004").ringing());
    }

    /**
     * A pick call (category 2) connects at once and counts its time down; Keep calling opens the
     * pick-me sheet: the first Sports Car is at its first-time price and buys 3 more minutes; the
     * next one costs the full price, which his coins do not cover: the recharge screen opens.
     */
    @Test
    public void picksBuyTimeInAPickCallUntilTheCoinsRunOut() {
        AppScreens screens = SignIns.home("+91", "9000000004");
        Player.as("u10008").call(Rooms.MODULE, "createChat", Rooms.json("targetUserId", "u10004", "category", 2));
        RoomSecretActivity talk = screens.waitFor(RoomSecretActivity.class);
        screens.allowPermissions();
        TextView keep = talk.findViewById(R.id.tv_recharge);
        assertEquals(talk.getString(R.string.str_keep_call), keep.getText().toString());
        screens.waitUntil(() -> secondsLeft(talk) > 0 && secondsLeft(talk) <= 180);

        PopupWindow picks = pickSheet(screens, keep);
        assertEquals("Sports Car", text(picks.getContentView(), R.id.pick_gift_name));
        assertEquals("500", text(picks.getContentView(), R.id.pick_origin_price));
        SignIns.tap(picks.getContentView().findViewById(R.id.pick_send));
        screens.waitUntil(() -> secondsLeft(talk) > 300);
        assertEquals(2750, gold("u10004"));

        Accounts.user("u10004").addProperty("gold", 100);
        PopupWindow again = pickSheet(screens, keep);
        SignIns.tap(again.getContentView().findViewById(R.id.pick_send));
        screens.waitFor(PurchaseActivity.class);
        assertEquals(100, gold("u10004"));
    }

    /**
     * The social match's mode chooser (from its own start: the match tab that opens it is hidden in
     * the India app) offers find friends and a 1 on 1 chat at its price a minute; its random call
     * with fewer coins than a minute costs: the not-enough-coins prompt shows the minute's price,
     * and its button opens the recharge screen.
     */
    @Test
    public void randomCallWithTooFewCoinsShowsTheNotEnoughCoinsPrompt() {
        AppScreens screens = SignIns.home("+91", "9000000004");
        Accounts.user("u10004").addProperty("gold", 30);
        Activity home = screens.top();
        new ModeSelectDialog(home, 0).show();
        screens.waitUntil(() -> AppScreens.texts(home).containsAll(java.util.Arrays.asList(home.getString(R.string.str_find_friends_),
                home.getString(R.string.str_1_on_1_chat_), "60coins/min")));
        SignIns.tap(ShadowDialog.getLatestDialog().findViewById(R.id.select_mode_heart));
        screens.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof NotEnoughCoinsDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals("60coins/min", text(prompt.getWindow().getDecorView(), R.id.pick_gift_price));
        SignIns.tap(prompt.findViewById(R.id.ludo_kick_protect));
        screens.waitFor(PurchaseActivity.class);
    }

    /**
     * In a boss room the second seat is the boss seat: Kabir sits down on it and a boss pick
     * begins, which the room shows with its countdown (not with the keep-seat button: Arjun is not
     * the boss); when Kabir leaves the seat, the pick ends.
     */
    @Test
    public void bossSeatStartsAPickUntilTheBossLeaves() {
        AppScreens screens = SignIns.home("+91", "9000000004");
        SignIns.tap(screens.top().findViewById(R.id.iv_tab_first));
        RoomActivity room = Rooms.enterFromHome(screens, "Badshah Court");
        Player kabir = Rooms.inRoom("u10011", "200016");
        kabir.call(Rooms.MODULE, "updateSeatInfo", Rooms.json("roomId", "200016", "eventType", 2001, "orderNo", 1));
        View pick = room.findViewById(R.id.boss_pick_info_layout);
        screens.waitUntil(() -> pick.getVisibility() == View.VISIBLE && text(pick, R.id.boss_time).matches("[1-6]?\\ds"));
        assertEquals(View.GONE, room.findViewById(R.id.keep_seat_layout).getVisibility());

        kabir.call(Rooms.MODULE, "updateSeatInfo", Rooms.json("roomId", "200016", "eventType", 2002, "orderNo", 1));
        screens.waitUntil(() -> pick.getVisibility() == View.GONE);
    }

    /** Keep calling: the pick sheet, once it shows the option's price. */
    private static PopupWindow pickSheet(AppScreens screens, View keep) {
        PopupWindow before = shadowOf(AppScreens.app()).getLatestPopupWindow();
        SignIns.tap(keep);
        screens.waitUntil(() -> shadowOf(AppScreens.app()).getLatestPopupWindow() != before
                && !text(shadowOf(AppScreens.app()).getLatestPopupWindow().getContentView(), R.id.pick_gift_price).isEmpty());
        return shadowOf(AppScreens.app()).getLatestPopupWindow();
    }

    /** The incoming call's offer, once it shows. */
    private static PopupWindow offer(AppScreens screens) {
        screens.waitUntil(() -> shadowOf(AppScreens.app()).getLatestPopupWindow() != null
                && shadowOf(AppScreens.app()).getLatestPopupWindow().isShowing()
                && shadowOf(AppScreens.app()).getLatestPopupWindow().getContentView().findViewById(R.id.iv_answer) != null);
        return shadowOf(AppScreens.app()).getLatestPopupWindow();
    }

    /** Whether the phone vibrates for a call (the ring's vibrator). */
    private static boolean ringing() {
        Vibrator vibrator = ReflectionHelpers.getField(CallAlertPlayer.getInstance(), "vibrator");
        return vibrator != null && shadowOf(vibrator).isVibrating();
    }

    /** The pick call's time left, as its clock shows it (mm:ss). */
    private static int secondsLeft(Activity talk) {
        String[] clock = text(talk.getWindow().getDecorView(), R.id.countTime).split(":");
        return clock.length < 2 ? -1 : Integer.parseInt(clock[0]) * 60 + Integer.parseInt(clock[1]);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static long gold(String userId) {
        return Accounts.user(userId).get("gold").getAsLong();
    }
}
