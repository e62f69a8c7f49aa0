/*
 * Checks the wallet's coins-to-diamonds exchange against the backend's account. The test opens the
 * diamond tab and waits for its three options. It exchanges the second option and checks both
 * balances on screen. It then tries the third, which costs more coins than are left, and compares
 * the screen with the account the backend holds.
 */
package com.telritix.quabevo.room.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.telritix.quabevo.AppScreens;
import com.telritix.quabevo.SignIns;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.gift.GiftScreens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class DiamondExchangeTest {

    @Before
    public void backend() throws Exception {
        GiftScreens.newProcess();
        BackendServer.stop();
        BackendServer.start();
    }

    /**
     * The diamond tab lists the backend's exchange options; one turns its coins into its diamonds
     * and both balances change; an option costing more coins than the user holds is refused.
     */
    @Test
    public void coinsBecomeDiamondsUpToTheBalance() {
        AppScreens screens = SignIns.home("+966", "500000001");
        GiftScreens.meEntry(screens, screens.top().getString(R.string.str_wallet));
        Activity wallet = screens.waitFor(PurchaseActivity.class);
        GiftScreens.tapText(wallet.getWindow().getDecorView(), wallet.getString(R.string.str_dimond));
        RecyclerView options = diamondList(wallet);
        screens.waitUntil(() -> options.getChildCount() == 3);
        // The six values are the three options' diamonds and coin costs (10 for 100, 110 for 1000,
        // 1200 for 10000), checked in any order.
        assertTrue(AppScreens.texts(options).containsAll(Arrays.asList("10", "100", "110", "1000", "1200", "10000")));

        exchange(options, 1);
        // Starting from 5200 coins, the 1000-coin option leaves 5200 - 1000 = 4200, and it adds
        // 110 diamonds to make 450.
        GiftScreens.waitForText(screens, wallet.findViewById(R.id.gold_balance).getRootView(), "4200");
        assertEquals("450", ((android.widget.TextView) wallet.findViewById(R.id.diamond_remain)).getText().toString());

        // The third option costs 10000 coins, more than the 4200 left, so both balances must stay
        // as they were.
        exchange(options, 2);
        // Lets the refused request and any screen update finish before the account is read.
        screens.settle();
        JsonObject account = GiftScreens.account("u10001");
        assertEquals(4200, account.get("gold").getAsLong());
        assertEquals(450, account.get("diamonds").getAsLong());
        assertEquals("4200", ((android.widget.TextView) wallet.findViewById(R.id.gold_balance)).getText().toString());
    }

    /**
     * Shared with CoinsHistoryTest. It searches only the wallet's top-level fragments and fails
     * the test when no diamond page is among them.
     */
    static RecyclerView diamondList(Activity wallet) {
        for (Fragment page : ((FragmentActivity) wallet).getSupportFragmentManager().getFragments()) {
            if (page instanceof DimondPayFragment) {
                return page.getView().findViewById(R.id.recyclerView);
            }
        }
        throw new AssertionError("no diamond page");
    }

    /**
     * Callers first wait until the list has laid out its rows, because the holder is looked up by
     * adapter position.
     */
    private static void exchange(RecyclerView options, int position) {
        View row = options.findViewHolderForAdapterPosition(position).itemView;
        SignIns.tap(row.findViewById(R.id.diamond_layout));
    }
}
