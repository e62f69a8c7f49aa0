package com.telritix.quabevo.room.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.telritix.quabevo.AppScreens;
import com.telritix.quabevo.SampleActivity;
import com.telritix.quabevo.SignIns;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.gift.GiftScreens;
import com.telritix.quabevo.room.product.ProductPackageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import backend.BackendServer;
import backend.Player;

/**
 * Signs in through the app's screens, opens the new or the old store, and checks what the local
 * backend's shop shows and charges, reading balances straight from the backend. The tall screen
 * qualifier keeps long lists laid out in view. Each step waits on a dialog or a text before the
 * next tap. The dialog helper tells a new dialog from the previous one by comparing decor views.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class StoreTest {

    @Before
    public void backend() throws Exception {
        // Restarting the backend before each test resets the balances the assertions compare, such
        // as 4200 after one purchase. The stop comes first in case a previous test left a server
        // running.
        GiftScreens.newProcess();
        BackendServer.stop();
        BackendServer.start();
    }

    /**
     * The store lists the backend's items by kind; one not for sale only previews; an item
     * bought with coins takes them from the balance and shows under "mine" with its time left,
     * where the user wears it; one given to a user who is online goes to that user.
     */
    @Test
    public void buyAnItemThenWearIt() {
        AppScreens screens = SignIns.home("+966", "500000001");
        GiftScreens.meEntry(screens, screens.top().getString(R.string.str_store));
        Activity store = screens.waitFor(StoreActivity.class);
        View shown = store.getWindow().getDecorView();
        GiftScreens.waitForText(screens, shown, "Comet Entrance");
        GiftScreens.tapText(shown, store.getString(R.string.str_frames));
        GiftScreens.waitForText(screens, shown, "Gold Frame");
        // 300 is a listed frame price, and the not-for-sale label belongs to the frame that only
        // previews.
        assertTrue(AppScreens.texts(shown).containsAll(Arrays.asList("Gold Frame", "300", "Star Frame",
                store.getString(R.string.str_not_for_sale))));

        GiftScreens.tapText(shown, "Star Frame");
        screens.settle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof com.telritix.quabevo.room.product.ProductPreviewDialog);
        ShadowDialog.getLatestDialog().dismiss();

        GiftScreens.tapText(shown, "Gold Frame");
        screens.settle();
        View buy = dialog();
        GiftScreens.tapText(buy, "30" + store.getString(R.string.str_days));
        // The 30-day option costs 1000 coins, which is what the purchase below takes from the
        // balance.
        assertTrue(AppScreens.texts(buy).contains("1000"));
        SignIns.tap(buy.findViewById(R.id.tv_confirm));
        // A new dialog carrying the 30-day text stands for the purchase's result. Comparing
        // against buy keeps the still-open purchase dialog from matching.
        screens.waitUntil(() -> GiftScreens.find(dialog(), "30" + store.getString(R.string.str_days)) != null
                && dialog() != buy);
        // 4200 is the balance after paying 1000. The gift below, with the same 30-day option,
        // brings it to 3200.
        assertEquals(4200, GiftScreens.account("u10001").get("gold").getAsLong());
        ShadowDialog.getLatestDialog().dismiss();

        // A backend client for the receiving account, used below to read what it now owns.
        Player omar = Player.as("u10002");
        GiftScreens.tapText(shown, "Gold Frame");
        screens.settle();
        View give = dialog();
        GiftScreens.tapText(give, "30" + store.getString(R.string.str_days));
        SignIns.tap(give.findViewById(R.id.frames_dialog_send));
        screens.waitUntil(() -> dialog() != give && GiftScreens.find(dialog(), "Omar") != null);
        ((View) GiftScreens.find(dialog(), "Omar").getParent()).findViewById(R.id.user_online_send).performClick();
        screens.waitUntil(() -> ShadowToast.showedToast(store.getString(R.string.str_success)));
        assertEquals(3200, GiftScreens.account("u10001").get("gold").getAsLong());
        JsonObject frames = new JsonObject();
        frames.addProperty("category", 0);
        // The receiving account's properties, fetched with category 0, must now name the frame.
        assertTrue(omar.call("vivalive-account", "getUserTotalAccountProperties", frames).toString().contains("Gold Frame"));

        GiftScreens.tapText(shown, store.getString(R.string.str_mine));
        // The fragment at index 1 is taken as the mine page, so this relies on the store adding
        // its fragments in that order.
        View mine = ((FragmentActivity) store).getSupportFragmentManager().getFragments().get(1).getView();
        GiftScreens.tapText(mine, store.getString(R.string.str_frames));
        // Thirty days less the moments since buying shows as 29d 23h, which marks the bought
        // frame's row.
        GiftScreens.waitForText(screens, mine, "29d 23h");
        GiftScreens.tapText(mine, "29d 23h");
        screens.settle();
        GiftScreens.tapText(dialog(), store.getString(R.string.str_ok));
        View row = (View) GiftScreens.find(mine, "29d 23h").getParent();
        // The row's use marker turns visible once the frame is worn.
        screens.waitUntil(() -> row.findViewById(R.id.tv_use).getVisibility() == View.VISIBLE);
    }

    /** Buying an item that costs more coins than the user holds is refused and offers a recharge. */
    @Test
    public void tooFewCoinsOffersARecharge() {
        // This account's balance must still read 800 after the 1000-coin option is refused.
        AppScreens screens = SignIns.home("+966", "500000002");
        GiftScreens.meEntry(screens, screens.top().getString(R.string.str_store));
        Activity store = screens.waitFor(StoreActivity.class);
        View shown = store.getWindow().getDecorView();
        GiftScreens.tapText(shown, store.getString(R.string.str_frames));
        GiftScreens.waitForText(screens, shown, "Gold Frame");
        GiftScreens.tapText(shown, "Gold Frame");
        screens.settle();
        View buy = dialog();
        GiftScreens.tapText(buy, "30" + store.getString(R.string.str_days));
        SignIns.tap(buy.findViewById(R.id.tv_confirm));
        screens.waitUntil(() -> GiftScreens.find(dialog(), store.getString(R.string.str_not_enough_coins_want_to_recharge)) != null);
        assertEquals(800, GiftScreens.account("u10002").get("gold").getAsLong());
    }

    /**
     * The old store (the developer screen's package button; no screen opens that one, so it runs
     * from its own start, and the app's store entries open the new store) lists the frames on its
     * items tab; one bought with coins takes them, its success dialog goes to the mine tab, and
     * there the user wears it.
     */
    @Test
    public void oldStoreBuyThenWear() {
        AppScreens screens = SignIns.home("+966", "500000001");
        // The developer screen is opened straight by intent; its package button starts the old
        // store.
        Activity sample = screens.open(new Intent(AppScreens.app(), SampleActivity.class));
        SignIns.tap(sample.findViewById(com.telritix.quabevo.R.id.btn_pack));
        ProductPackageActivity store = screens.waitFor(ProductPackageActivity.class);
        View shown = store.getWindow().getDecorView();
        GiftScreens.waitForText(screens, shown, "Star Frame");
        GiftScreens.tapText(shown, "Gold Frame");
        screens.settle();
        View buy = dialog();
        GiftScreens.tapText(buy, "30" + store.getString(R.string.str_days));
        SignIns.tap(buy.findViewById(R.id.tv_confirm));
        // The success dialog is recognised by its go-check button and by not being the purchase
        // dialog.
        screens.waitUntil(() -> dialog() != buy && dialog().findViewById(R.id.tv_go_check) != null);
        assertEquals(4200, GiftScreens.account("u10001").get("gold").getAsLong());

        SignIns.tap(dialog().findViewById(R.id.tv_go_check));
        // The wait covers the tab switch that creates the mine fragment's view.
        screens.waitUntil(() -> store.getMineFragment().getView() != null);
        View mine = store.getMineFragment().getView();
        GiftScreens.waitForText(screens, mine, "29d 23h");
        GiftScreens.tapText(mine, "29d 23h");
        screens.settle();
        GiftScreens.tapText(dialog(), store.getString(R.string.str_ok));
        View row = (View) GiftScreens.find(mine, "29d 23h").getParent();
        screens.waitUntil(() -> row.findViewById(R.id.tv_use).getVisibility() == View.VISIBLE);
    }

    /**
     * Returns the latest dialog's decor view, or null before any dialog has been shown. Holding
     * one result and comparing later results to it is how the tests notice that a dialog was
     * replaced.
     */
    private static View dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null ? null : dialog.getWindow().getDecorView();
    }
}
