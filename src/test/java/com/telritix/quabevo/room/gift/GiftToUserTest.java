/*
 * Sends gifts from another user's profile, reached through the ranks and its send-gift button. In
 * the first test a user with 5200 coins sends seven Perfumes to Omar. It checks the backend
 * balance, the combo button on the profile, and the "x7" on Omar's gift wall after reopening his
 * profile. In the second test a user with 800 coins tries a Castle from the box tab. It checks the
 * refusal toast, the unchanged balance and the missing combo button, then opens the quick recharge
 * sheet from the sheet's wallet and checks its coin products.
 */
package com.telritix.quabevo.room.gift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.telritix.quabevo.AppScreens;
import com.telritix.quabevo.SignIns;
import com.telritix.quabevo.common.widget.BatterGiftLayout;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.mine.PersonalActivity;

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
public class GiftToUserTest {

    @Before
    public void backend() throws Exception {
        // Must run before the restart, as GiftScreens.newProcess requires.
        GiftScreens.newProcess();
        BackendServer.stop();
        BackendServer.start();
    }

    /**
     * From another user's profile the gift sheet lists the catalogue by tab and the bag; a gift
     * sent several times takes its price times the count from the balance, the combo button shows,
     * and the receiver's profile shows the gifts received.
     */
    @Test
    public void giftFromAProfileMovesTheCoins() {
        AppScreens screens = SignIns.home("+966", "500000001");
        PersonalActivity omar = GiftScreens.profileFromRanks(screens, "Omar");
        SignIns.tap(omar.findViewById(R.id.ll_send_gift));
        Dialog sheet = ShadowDialog.getLatestDialog();
        View shown = sheet.getWindow().getDecorView();
        GiftScreens.waitForText(screens, shown, "Omar");
        // 5200 is u10001's balance as the sheet shows it before the send, and the base for the
        // check below.
        GiftScreens.waitForText(screens, shown, "5200");
        // Checks the hot, box and bag tab labels along with gifts from the catalogue, so the sheet
        // has loaded both its tabs and its goods.
        assertTrue(AppScreens.texts(shown).containsAll(Arrays.asList(omar.getString(R.string.str_hot),
                omar.getString(R.string.str_box), omar.getString(R.string.str_bag), "Rose", "Perfume", "10", "Sports Car")));

        // Perfume is on the default tab, and spinner position 1 selects a count of 7, matched
        // later by "x7" on the wall.
        GiftScreens.tapText(shown, "Perfume");
        ((Spinner) sheet.findViewById(R.id.gift_number)).setSelection(1);
        SignIns.tap(sheet.findViewById(R.id.tv_gift_send));
        screens.waitUntil(() -> !sheet.isShowing());
        // 5200 − 5130 = 70 coins, which is 10 per Perfume times 7.
        assertEquals(5130, GiftScreens.account("u10001").get("gold").getAsLong());
        // The combo button is a BatterGiftLayout found anywhere in the profile's view tree after a
        // successful send.
        assertTrue(combo((ViewGroup) omar.getWindow().getDecorView()));

        // Finishing and reopening the profile puts the gift wall on a new screen, which is where
        // the received gifts are checked.
        omar.finish();
        PersonalActivity again = GiftScreens.profileFromRanks(screens, "Omar");
        RecyclerView wall = again.findViewById(R.id.recyclerView_gift);
        // The wall is measured and laid out on every poll, because a list that is not laid out
        // binds no rows and so shows no "x7".
        screens.waitUntil(() -> {
            wall.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), 0);
            wall.layout(0, 0, 1000, 1000);
            return AppScreens.texts(wall).contains("x7");
        });
    }

    /**
     * A gift worth more coins than the user holds is refused and the balance stays; the sheet's
     * wallet opens the quick recharge sheet with the backend's coin products.
     */
    @Test
    public void tooFewCoinsIsRefused() {
        // 500000002 signs in as u10002, whose balance of 800 is below the Castle's price.
        AppScreens screens = SignIns.home("+966", "500000002");
        PersonalActivity layla = GiftScreens.profileFromRanks(screens, "Layla");
        SignIns.tap(layla.findViewById(R.id.ll_send_gift));
        Dialog sheet = ShadowDialog.getLatestDialog();
        View shown = sheet.getWindow().getDecorView();
        GiftScreens.waitForText(screens, shown, "800");
        // Castle sits on the box tab, so that tab is opened before the gift is tapped.
        GiftScreens.tapText(shown, layla.getString(R.string.str_box));
        GiftScreens.tapText(shown, "Castle");
        SignIns.tap(sheet.findViewById(R.id.tv_gift_send));
        screens.waitUntil(() -> ShadowToast.showedToast(layla.getString(R.string.str_insufficient_balance_recharge_now)));
        // The backend still holds 800 and no combo button appears, so the refused send moved
        // nothing.
        assertEquals(800, GiftScreens.account("u10002").get("gold").getAsLong());
        assertFalse(combo((ViewGroup) layla.getWindow().getDecorView()));

        // The wallet shows the quick recharge sheet as a fragment tagged purchasePopView, which is
        // what the wait looks for.
        SignIns.tap(sheet.findViewById(R.id.ll_wallet));
        screens.waitUntil(() -> layla instanceof androidx.fragment.app.FragmentActivity
                && ((androidx.fragment.app.FragmentActivity) layla).getSupportFragmentManager().findFragmentByTag("purchasePopView") != null);
        View quick = ((androidx.fragment.app.FragmentActivity) layla).getSupportFragmentManager()
                .findFragmentByTag("purchasePopView").getView();
        // Waits for one product text to show before checking the others, since the products arrive
        // from the backend after the sheet opens.
        GiftScreens.waitForText(screens, quick, "1300");
        assertTrue(AppScreens.texts(quick).containsAll(Arrays.asList("120", "550")));
    }

    /**
     * Depth-first search of the view tree that returns true at the first BatterGiftLayout, and
     * false for a tree without one or with no children.
     */
    private static boolean combo(ViewGroup root) {
        for (int i = 0; i < root.getChildCount(); i++) {
            View child = root.getChildAt(i);
            if (child instanceof BatterGiftLayout || child instanceof ViewGroup && combo((ViewGroup) child)) {
                return true;
            }
        }
        return false;
    }
}
