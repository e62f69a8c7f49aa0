package com.telritix.quabevo.room.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.opensource.svgaplayer.SVGADrawable;
import com.telritix.quabevo.AppScreens;
import com.telritix.quabevo.SignIns;
import com.telritix.quabevo.common.widget.BatterGiftLayout;
import com.telritix.quabevo.room.R;
import com.dordeno.vivashow.library.commonutils.PreferenceUtils;
import com.telritix.quabevo.common.JsonUtils;
import com.telritix.quabevo.room.gift.GiftDetailDialog;
import com.telritix.quabevo.room.gift.GiftMap;
import com.telritix.quabevo.room.gift.GiftPopDialog;
import com.telritix.quabevo.room.gift.GiftScreens;
import com.telritix.quabevo.room.gift.ReceiverGiftDialog;
import com.telritix.quabevo.room.gift.RoomGiftPanel;
import com.telritix.quabevo.room.gift.UserGiftPanel;
import com.telritix.quabevo.room.pk.PkRooms;
import com.telritix.quabevo.room.room.member.MemberInfoDialog;
import com.telritix.quabevo.room.room.main.RoomActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.Player;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class RoomGiftTest {

    @Before
    public void backend() throws Exception {
        Rooms.freshBackend();
    }

    @After
    public void leave() {
        Rooms.leave();
    }

    /**
     * In a room the chat's gift button opens the room's gift sheet on the users on the mic; a gift
     * to the one on a seat, and then to everyone in the room, costs its price times the count for
     * each receiver; the gift comes back through the room's push: its effect plays (a picture that
     * flies up, or the gift's animation over the room), the chat shows who sent what to whom, and
     * a send's total opens its receivers (a blind box's: what each drew); the combo button sends
     * the last gift again. A sender with no seat of his own may not send to everyone on the mic.
     */
    @Test
    public void giftsToASeatAndToTheWholeRoom() {
        Player layla = Rooms.inRoom("u10001", "200001");
        layla.call(Rooms.MODULE, "updateSeatInfo", Rooms.json("roomId", "200001", "eventType", 2001, "orderNo", 0));
        Rooms.inRoom("u10003", "200001");
        AppScreens screens = SignIns.home("+966", "500000002", Rooms.ARABIC);
        RoomActivity room = Rooms.enterFromHome(screens, "Evening Talk");
        screens.waitUntil(() -> AppScreens.texts(room).contains("Layla"));

        SignIns.tap(room.findViewById(R.id.iv_room_chat_gift));
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet instanceof RoomGiftPanel);
        View shown = sheet.getWindow().getDecorView();
        GiftScreens.waitForText(screens, shown, "800");
        assertEquals("the one on the mic", 1, ((RecyclerView) sheet.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        GiftScreens.tapText(shown, "Perfume");
        ((Spinner) sheet.findViewById(R.id.gift_number)).setSelection(1);
        SignIns.tap(sheet.findViewById(R.id.tv_gift_send));
        screens.waitUntil(() -> !sheet.isShowing());
        assertEquals(730, GiftScreens.account("u10002").get("gold").getAsLong());
        screens.waitUntil(() -> room.getWindow().getDecorView().findViewWithTag("commonGift") != null);
        BatterGiftLayout combo = find((ViewGroup) room.getWindow().getDecorView());
        long now = SystemClock.uptimeMillis();
        combo.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        combo.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        screens.waitUntil(() -> GiftScreens.account("u10002").get("gold").getAsLong() == 660);
        screens.waitUntil(() -> AppScreens.texts(room).contains(room.getString(R.string.str_send_gift, "Layla")));
        assertTrue(AppScreens.texts(room).containsAll(List.of("x7", room.getString(R.string.str_receivers_get_charms, "70"))));

        SignIns.tap(room.findViewById(R.id.iv_room_chat_gift));
        GiftScreens.tapText(shown, room.getString(R.string.str_box));
        GiftScreens.tapText(shown, "Sports Car");
        SignIns.tap(sheet.findViewById(R.id.tv_gift_send));
        screens.waitUntil(() -> { // the animation that home fetched from the catalogue's effect URL plays
            Fragment effect = room.getSupportFragmentManager().findFragmentByTag("HayaImageScreenDialog");
            return effect != null && effect.getView() != null && ((ImageView) effect.getView()
                    .findViewById(R.id.svgaImageView)).getDrawable() instanceof SVGADrawable;
        });
        assertEquals(160, GiftScreens.account("u10002").get("gold").getAsLong());

        SignIns.tap(room.findViewById(R.id.iv_room_chat_gift));
        SignIns.tap(sheet.findViewById(R.id.iv_select_micro));
        AppScreens.idle();
        shadowOf(AppScreens.app()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_all_on_micro).performClick();
        assertEquals(room.getString(R.string.str_select_a_user_to_send_gifts), ShadowToast.getTextOfLatestToast());
        SignIns.tap(sheet.findViewById(R.id.iv_select_micro));
        AppScreens.idle();
        PopupWindow choice = shadowOf(AppScreens.app()).getLatestPopupWindow();
        choice.getContentView().findViewById(R.id.tv_all_in_room).performClick();
        GiftScreens.tapText(shown, room.getString(R.string.str_hot));
        GiftScreens.tapText(shown, "Rose");
        SignIns.tap(sheet.findViewById(R.id.tv_gift_send));
        screens.waitUntil(() -> !sheet.isShowing());
        assertEquals(158, GiftScreens.account("u10002").get("gold").getAsLong());
        screens.waitUntil(() -> AppScreens.texts(room).contains(room.getString(R.string.str_send_gift,
                room.getString(R.string.str_all_in_the_room))));

        GiftScreens.tapText(room.getWindow().getDecorView(), room.getString(R.string.str_receivers_get_charms, "2") + ">>");
        Dialog receivers = ShadowDialog.getLatestDialog();
        assertTrue(receivers instanceof ReceiverGiftDialog);
        GiftScreens.waitForText(screens, receivers.getWindow().getDecorView(), "Priya");
        assertTrue(AppScreens.texts(receivers.getWindow().getDecorView()).containsAll(List.of("Layla", "Priya", "1")));
        receivers.dismiss();

        SignIns.tap(room.findViewById(R.id.iv_room_chat_gift));
        GiftScreens.tapText(shown, room.getString(R.string.str_box));
        GiftScreens.tapText(shown, "Mystery Box");
        SignIns.tap(sheet.findViewById(R.id.tv_gift_send));
        screens.waitUntil(() -> !sheet.isShowing());
        assertEquals(58, GiftScreens.account("u10002").get("gold").getAsLong());
        GiftScreens.waitForText(screens, room.getWindow().getDecorView(), room.getString(R.string.str_see_details));
        GiftScreens.tapText(room.getWindow().getDecorView(), room.getString(R.string.str_see_details));
        Dialog drawn = ShadowDialog.getLatestDialog();
        assertTrue(drawn instanceof GiftDetailDialog);
        GiftScreens.waitForText(screens, drawn.getWindow().getDecorView(), "Priya");
        List<String> draws = AppScreens.texts(drawn.getWindow().getDecorView());
        assertTrue(draws.toString(), draws.contains("Layla") && draws.stream().filter(t -> t.matches("(Rose|Perfume|Sports Car) x1")).count() == 2);
    }

    /**
     * The card of a user on a seat sends a gift to that user: the count times the price leaves the
     * sender's coins, and the card opened again shows the receiver's charm grown by the gift's.
     */
    @Test
    public void giftFromTheCardOfAUserOnASeat() {
        PkRooms.seated("u10001", "200001", 1);
        AppScreens screens = SignIns.home("+966", "500000002", Rooms.ARABIC);
        RoomActivity room = Rooms.enterFromHome(screens, "Evening Talk");
        String charmer = room.getString(R.string.str_charmer) + " ";
        screens.waitUntil(() -> "Layla".equals(Rooms.seatName(room, 1)));
        View card = card(screens, room, charmer + "70");

        SignIns.tap(card.findViewById(R.id.ll_send_gift));
        screens.waitUntil(() -> PkRooms.shown(UserGiftPanel.class) != null);
        Dialog sheet = PkRooms.shown(UserGiftPanel.class);
        View shown = sheet.getWindow().getDecorView();
        GiftScreens.waitForText(screens, shown, "Layla");
        GiftScreens.tapText(shown, "Perfume");
        ((Spinner) sheet.findViewById(R.id.gift_number)).setSelection(1);
        SignIns.tap(sheet.findViewById(R.id.tv_gift_send));
        screens.waitUntil(() -> !sheet.isShowing());
        assertEquals(730, GiftScreens.account("u10002").get("gold").getAsLong());
        card(screens, room, charmer + "140");
    }

    /**
     * In a boss room an anchor on a seat lights the free Badshah seat for a user with a boss gift
     * in his bag; on the sheet's bag tab that gift trades the send button for the boss one, over
     * the anchors on the seats; sent, it leaves the bag, costs no coins, and the chat shows it.
     */
    @Test
    public void aBossGiftFromTheBagToTheAnchorOnASeat() {
        PkRooms.seated("u10006", "200016", 0);
        AppScreens screens = SignIns.home("+91", "9000000004", "हिंदी");
        RoomActivity room = Rooms.enterFromHome(screens, "Badshah Court");
        GiftScreens.waitForText(screens, room.getWindow().getDecorView(), "Free x1");

        SignIns.tap(room.findViewById(R.id.iv_room_chat_gift));
        Dialog sheet = ShadowDialog.getLatestDialog();
        View shown = sheet.getWindow().getDecorView();
        GiftScreens.waitForText(screens, shown, "3000");
        GiftScreens.tapText(shown, room.getString(R.string.str_bag));
        screens.waitUntil(() -> sheet.findViewById(R.id.gift_boss_icon).getVisibility() == View.VISIBLE);
        GiftScreens.waitForText(screens, shown, "Crown");
        assertEquals(View.GONE, sheet.findViewById(R.id.gift_send_layout).getVisibility());
        RecyclerView anchors = sheet.findViewById(R.id.boss_recyclerView);
        assertEquals(1, anchors.getAdapter().getItemCount());
        SignIns.tap(PkRooms.row(anchors, 0));
        SignIns.tap(sheet.findViewById(R.id.gift_boss_icon));
        screens.waitUntil(() -> !sheet.isShowing());
        screens.waitUntil(() -> AppScreens.texts(room).contains(room.getString(R.string.str_send_gift, "Meera")));
        assertEquals(3000, GiftScreens.account("u10004").get("gold").getAsLong());
        assertEquals(0, Player.as("u10004").call("vivalive-account", "getUserAccountProperties", Rooms.json("category", 2))
                .getAsJsonObject().getAsJsonArray("propDetails").size());
    }

    /**
     * On a seat of his own, the user's emoji sheet (no screen of the room opens it: it runs from its
     * own start) lists the emoji that home loaded; the dice plays on his seat and its number shows
     * in the room's chat.
     */
    @Test
    public void diceOnTheUsersSeat() {
        AppScreens screens = SignIns.home("+966", "500000002", Rooms.ARABIC);
        RoomActivity room = Rooms.enterFromHome(screens, "Evening Talk");
        screens.waitUntil(() -> "No.3".equals(Rooms.seatName(room, 2)));
        // The user taps the free seat again when a tap took no effect.
        screens.waitUntil(() -> {
            if ("Omar".equals(Rooms.seatName(room, 2))) {
                return true;
            }
            SignIns.tap(Rooms.seat(room, 2));
            return false;
        });

        GiftPopDialog sheet = new GiftPopDialog(room, JsonUtils.fromJsonArray(
                PreferenceUtils.getString(room, "giftMaps1", ""), GiftMap.class), null);
        sheet.show();
        View shown = sheet.getWindow().getDecorView();
        GiftScreens.waitForText(screens, shown, "Slots");
        assertTrue(AppScreens.texts(shown).containsAll(List.of("Dice", "Guess", "Slots")));
        GiftScreens.tapText(shown, "Dice");
        String lucky = room.getString(R.string.str_lucky_number);
        screens.waitUntil(() -> AppScreens.texts(room).contains(lucky));
        List<String> chat = AppScreens.texts(room);
        String number = chat.get(chat.lastIndexOf(lucky) + 1);
        assertTrue(number, number.matches("[1-6]"));
    }

    /** Taps the user on seat 1 and waits until the card shows the text; returns the card. */
    private static View card(AppScreens screens, RoomActivity room, String text) {
        SignIns.tap(PkRooms.seat(room, 1));
        screens.waitUntil(() -> PkRooms.shown(MemberInfoDialog.class) != null);
        View card = PkRooms.shown(MemberInfoDialog.class).getWindow().getDecorView();
        GiftScreens.waitForText(screens, card, text);
        return card;
    }

    private static BatterGiftLayout find(ViewGroup root) {
        for (int i = 0; i < root.getChildCount(); i++) {
            View child = root.getChildAt(i);
            BatterGiftLayout found = child instanceof BatterGiftLayout ? (BatterGiftLayout) child
                    : child instanceof ViewGroup ? find((ViewGroup) child) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
