/*
 * Checks what buying coins does where no payment can complete. In the first test the wallet lists
 * its products, the agreement dialog gates the purchase, and Play Billing fails, so the coins stay
 * at 5200. In the second test the user is in India and has the agreement already ticked. The
 * pay-way sheet lists channels with bonus coins, and each confirmed channel creates an order: R1
 * opens a web page, R2 leaves the app as a UPI request. Each test ends with the coin balance
 * unchanged.
 */
package com.telritix.quabevo.room.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;

import com.telritix.quabevo.AppScreens;
import com.telritix.quabevo.SignIns;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.gift.GiftScreens;
import com.telritix.quabevo.room.h5.CommonWebPage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class RechargeTest {

    @Before
    public void backend() throws Exception {
        GiftScreens.newProcess();
        BackendServer.stop();
        BackendServer.start();
    }

    /**
     * The wallet lists the backend's coin products beside the balances; a purchase waits for the
     * agreement box, then goes to Play Billing, which has no Play Store here: the app asks to try
     * again and no coins are added.
     */
    @Test
    public void buyingCoinsNeedsTheAgreementAndEndsUnpaid() {
        AppScreens screens = SignIns.home("+966", "500000001");
        GiftScreens.meEntry(screens, screens.top().getString(R.string.str_wallet));
        Activity wallet = screens.waitFor(PurchaseActivity.class);
        View shown = wallet.getWindow().getDecorView();
        GiftScreens.waitForText(screens, shown, "1300");
        // The list holds the balances next to each product's coins and price, and it arrives from
        // the backend after the first product shows.
        screens.waitUntil(() -> AppScreens.texts(wallet).containsAll(Arrays.asList("5200", "340", "120", "0.99", "550", "4.99", "9.99")));

        // The agreement box is still unticked here, which is what brings up the tips dialog
        // instead of billing.
        GiftScreens.tapText(shown, "550");
        screens.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        View tips = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(AppScreens.texts(tips).contains("You need agree our User Agreement & Privacy Policy to purchase coins."));
        // Agreeing ticks the box (checked below) and goes on to billing, which fails because no
        // Play Store exists under Robolectric.
        GiftScreens.tapText(tips, "Agree");
        screens.waitUntil(() -> "Please try again later!".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(((CheckBox) wallet.findViewById(R.id.cb_custom_tips_box)).isChecked());
        // The failed purchase adds no coins, so the backend still holds the seed's 5200.
        assertEquals(5200, GiftScreens.account("u10001").get("gold").getAsLong());
    }

    /**
     * Where the backend opens the pay-way sheet (the India app) and gives the user its own pay
     * channels, the sheet lists them with their bonus coins; paying creates the order and opens
     * the channel's page (UPI: the device's UPI apps on the order's link), and the order stays unpaid.
     */
    @Test
    public void payWaySheetCreatesUnpaidOrders() {
        AppScreens screens = SignIns.home("+91", "9000000003", "हिंदी");
        GiftScreens.meEntry(screens, screens.top().getString(R.string.str_wallet));
        Activity wallet = screens.waitFor(PurchaseActivity.class);
        ((CheckBox) wallet.findViewById(R.id.cb_custom_tips_box)).setChecked(true);
        GiftScreens.waitForText(screens, wallet.getWindow().getDecorView(), "1300");
        GiftScreens.tapText(wallet.getWindow().getDecorView(), "1300");
        // The sheet is only ready once its channels have loaded, so the wait is for a channel's
        // label and not only for the popup.
        screens.waitUntil(() -> shadowOf(AppScreens.app()).getLatestPopupWindow() != null
                && GiftScreens.find(shadowOf(AppScreens.app()).getLatestPopupWindow().getContentView(), "3% off") != null);
        View sheet = shadowOf(AppScreens.app()).getLatestPopupWindow().getContentView();
        // The bonus coins are the percentage of the 1300-coin product: 5% of 1300 is +65.
        assertTrue(AppScreens.texts(sheet).containsAll(Arrays.asList("5% off", "3% off", "+65", "1200 coins", "$10")));

        GiftScreens.tapText(sheet, "3% off");
        // Choosing the 3% channel changes the bonus to 3% of 1300, which is +39.
        GiftScreens.waitForText(screens, sheet, "+39");
        GiftScreens.tapText(sheet, "5% off");
        SignIns.tap(sheet.findViewById(R.id.tv_confirm));
        CommonWebPage page = screens.waitFor(CommonWebPage.class);
        // The first order the backend creates is R1, and its pay page is what the web screen
        // loads.
        assertTrue(page.getIntent().getStringExtra("webview_url").endsWith("/pay/R1"));

        page.finish();
        GiftScreens.tapText(screens.waitFor(PurchaseActivity.class).getWindow().getDecorView(), "1300");
        // Tapping again builds a new popup, so the wait compares against the old sheet's view to
        // avoid reading the stale one.
        screens.waitUntil(() -> shadowOf(AppScreens.app()).getLatestPopupWindow().getContentView() != sheet
                && GiftScreens.find(shadowOf(AppScreens.app()).getLatestPopupWindow().getContentView(), "3% off") != null);
        View upiSheet = shadowOf(AppScreens.app()).getLatestPopupWindow().getContentView();
        GiftScreens.tapText(upiSheet, "3% off");
        SignIns.tap(upiSheet.findViewById(R.id.tv_confirm));
        screens.waitFor(PayActivity.class);
        screens.waitUntil(() -> screens.outsideRequest() != null);
        // The request that leaves the app carries the second order, R2, and the product's price of
        // 9.99 in INR.
        assertEquals("upi://pay?pa=quabevo@upi&pn=Quabevo&tr=upi-R2&am=9.99&cu=INR", screens.outsideRequest().getDataString());
        // Neither order was paid, so the India user's coins stay at the seed's 2300.
        assertEquals(2300, GiftScreens.account("u10003").get("gold").getAsLong());
    }
}
