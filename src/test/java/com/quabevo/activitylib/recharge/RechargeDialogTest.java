package com.quabevo.activitylib.recharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.Spinner;

import com.google.gson.JsonObject;
import com.quabevo.activitylib.R;
import com.telritix.quabevo.AppScreens;
import com.telritix.quabevo.SignIns;
import com.telritix.quabevo.room.gift.GiftScreens;
import com.telritix.quabevo.room.pk.PkRooms;
import com.telritix.quabevo.room.room.Rooms;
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

import backend.Accounts;
import backend.Player;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class RechargeDialogTest {

    @Before
    public void backend() throws Exception {
        Rooms.freshBackend();
    }

    @After
    public void leave() {
        Rooms.leave();
    }

    /**
     * The first-recharge offer over the room, where the gift sheet opens it for a user who never
     * paid and sends more than he holds: the backend's pack for him, its price; buying goes to
     * billing, which has no store here, so the user stays unpaid with the coins he had.
     */
    @Test
    public void offerShowsThePackAndBuyingEndsUnpaid() {
        AppScreens screens = SignIns.home("+966", "500000002", Rooms.ARABIC);
        RoomActivity room = tooBigAGift(screens, () -> { });
        screens.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof RechargeDialog && AppScreens.texts(room).contains("x500"));
        List<String> shown = AppScreens.texts(room);
        assertTrue(shown.toString(), shown.containsAll(List.of("x599", "x3", "x500", "7Days", "₹0.99 Recharge")));

        SignIns.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_recharge));
        screens.settle();

        JsonObject account = Player.as("u10002").call("vivalive-user", "getUserAccountDetail", new JsonObject()).getAsJsonObject();
        assertEquals(0, account.get("payStatus").getAsInt());
        assertEquals(800, account.get("gold").getAsLong());
    }

    /**
     * A user who has paid since the gift sheet read his account (on another device) gets no
     * first-recharge offer from it, only word that he has recharged.
     */
    @Test
    public void paidUserGetsNoOffer() {
        AppScreens screens = SignIns.home("+966", "500000002", Rooms.ARABIC);
        tooBigAGift(screens, () -> Accounts.user("u10002").addProperty("payStatus", 1));
        screens.waitUntil(() -> "You have already recharged".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(PkRooms.shown(RechargeDialog.class) == null);
    }

    /**
     * Omar (signed in; he never paid, he holds 800 coins) goes into a room with Layla on a seat:
     * the chat's gift button, Perfume x555 to her; the step runs once the sheet has read his account.
     */
    private static RoomActivity tooBigAGift(AppScreens screens, Runnable beforeSend) {
        PkRooms.seated("u10001", "200001", 0);
        RoomActivity room = Rooms.enterFromHome(screens, "Evening Talk");
        screens.waitUntil(() -> AppScreens.texts(room).contains("Layla"));
        SignIns.tap(room.findViewById(com.telritix.quabevo.room.R.id.iv_room_chat_gift));
        Dialog sheet = ShadowDialog.getLatestDialog();
        GiftScreens.waitForText(screens, sheet.getWindow().getDecorView(), "800");
        beforeSend.run();
        GiftScreens.tapText(sheet.getWindow().getDecorView(), "Perfume");
        ((Spinner) sheet.findViewById(com.telritix.quabevo.room.R.id.gift_number)).setSelection(4);
        SignIns.tap(sheet.findViewById(com.telritix.quabevo.room.R.id.tv_gift_send));
        return room;
    }
}
