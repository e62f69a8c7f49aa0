package com.quabevo.activitylib.recharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.quabevo.activitylib.R;
import com.telritix.quabevo.AppScreens;
import com.telritix.quabevo.SignIns;
import com.telritix.quabevo.room.pk.PkRooms;
import com.telritix.quabevo.room.room.Rooms;
import com.telritix.quabevo.room.room.main.RoomActivity;
import com.telritix.service.activity.IActivityService;
import com.telritix.service.locator.ServiceLocator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.Accounts;
import backend.Player;

@RunWith(RobolectricTestRunner.class)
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
     * The first-recharge offer over the room (the activity service's public call): the backend's
     * pack for a user who never paid, its price; buying goes to billing, which has no store here, so
     * the user stays unpaid with the coins he had.
     */
    @Test
    public void offerShowsThePackAndBuyingEndsUnpaid() {
        AppScreens screens = SignIns.home("+966", "500000002", Rooms.ARABIC);
        RoomActivity room = Rooms.enterFromHome(screens, "Evening Talk");

        ServiceLocator.getService(IActivityService.class).showActivityCenter(room);
        screens.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof RechargeDialog && AppScreens.texts(room).contains("x500"));
        List<String> shown = AppScreens.texts(room);
        assertTrue(shown.toString(), shown.containsAll(List.of("x599", "x3", "x500", "7Days", "₹0.99 Recharge")));

        SignIns.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_recharge));
        screens.settle();

        JsonObject account = Player.as("u10002").call("vivalive-user", "getUserAccountDetail", new JsonObject()).getAsJsonObject();
        assertEquals(0, account.get("payStatus").getAsInt());
        assertEquals(800, account.get("gold").getAsLong());
    }

    /** A user who has paid before gets no first-recharge offer, only word that he has recharged. */
    @Test
    public void paidUserGetsNoOffer() {
        Accounts.user("u10002").addProperty("payStatus", 1);
        AppScreens screens = SignIns.home("+966", "500000002", Rooms.ARABIC);
        RoomActivity room = Rooms.enterFromHome(screens, "Evening Talk");

        ServiceLocator.getService(IActivityService.class).showActivityCenter(room);
        screens.waitUntil(() -> "You have already recharged".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(PkRooms.shown(RechargeDialog.class) == null);
    }
}
