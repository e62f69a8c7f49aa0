/*
 * Checks the wallet's coin history against two diamond exchanges done just before it. The test
 * signs in, opens the wallet's diamond tab, exchanges the first two options, and waits for the
 * coin balance after each one. It then opens the history, sees the empty recharge tab, and
 * switches to outcome to find both exchanges with their coin amounts.
 */
package com.telritix.quabevo.room.purchase;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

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

/**
 * Every test of the class runs on a 400dp by 1600dp screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class CoinsHistoryTest {

    @Before
    public void backend() throws Exception {
        GiftScreens.newProcess();
        BackendServer.stop();
        BackendServer.start();
    }

    /**
     * The history lists what the user's coins went to: two exchanges show under outcome; no
     * recharge was paid, so the recharge tab has none.
     */
    @Test
    public void historyShowsTheUsersCoinMoves() {
        AppScreens screens = SignIns.home("+966", "500000001");
        GiftScreens.meEntry(screens, screens.top().getString(R.string.str_wallet));
        Activity wallet = screens.waitFor(PurchaseActivity.class);
        GiftScreens.tapText(wallet.getWindow().getDecorView(), wallet.getString(R.string.str_dimond));
        RecyclerView options = DiamondExchangeTest.diamondList(wallet);
        // The rows must be laid out before their holders are looked up by adapter position.
        screens.waitUntil(() -> options.getChildCount() == 3);
        SignIns.tap(options.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.diamond_layout));
        // The first option costs 100 coins, so the balance goes from the seed's 5200 to 5100.
        GiftScreens.waitForText(screens, wallet.findViewById(R.id.gold_balance).getRootView(), "5100");
        SignIns.tap(options.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.diamond_layout));
        // The second option costs 1000 coins: 5100 - 1000 = 4100.
        GiftScreens.waitForText(screens, wallet.findViewById(R.id.gold_balance).getRootView(), "4100");

        SignIns.tap(wallet.findViewById(R.id.tv_history));
        Activity history = screens.waitFor(CoinsHistoryActivity.class);
        View shown = history.getWindow().getDecorView();
        // The history opens on the recharge tab, which shows its empty text because no recharge
        // was paid.
        GiftScreens.waitForText(screens, shown, history.getString(R.string.str_no_history_yet));
        GiftScreens.tapText(shown, history.getString(R.string.str_outcome));
        GiftScreens.waitForText(screens, shown, "Exchanged for 10 diamonds");
        // The second exchange must show too, with its cost of -1000 next to its 110 diamonds.
        assertTrue(AppScreens.texts(history).containsAll(Arrays.asList("-100", "Exchanged for 110 diamonds", "-1000")));
    }
}
