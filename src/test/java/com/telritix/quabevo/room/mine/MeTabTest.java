/*
 * Checks the Me tab of a signed-in user in two tests. The first covers the header name and id, the
 * labels of the top grid and of the main list in their order, and that each entry opens its
 * screen. The second covers sharing to WhatsApp, first without the package installed and then with
 * it. The open helper taps a row by its label, waits for the expected activity, finishes it, and
 * waits for home to be on top again. Because of that, each later tap on the same list view runs
 * from home.
 */
package com.telritix.quabevo.room.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telritix.quabevo.AppScreens;
import com.telritix.quabevo.SignIns;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.h5.CommonWebPage;
import com.telritix.quabevo.room.home.HomeActivity;
import com.telritix.quabevo.room.home.RoomListsTest;
import com.telritix.quabevo.room.home.VoiceRecordActivity;
import com.telritix.quabevo.room.level.RoomPersonalLevelActivity;
import com.telritix.quabevo.room.purchase.PurchaseActivity;
import com.telritix.quabevo.room.store.StoreActivity;
import com.telritix.quabevo.room.vip.VipActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class MeTabTest {

    @Before
    public void backend() throws Exception {
        // Each test restarts the backend before it signs in.
        BackendServer.stop();
        BackendServer.start();
    }

    /**
     * Layla's Me tab: her name and id from the session, the grid (wallet, level, store, bonus) and
     * the list of a host (no family card outside the India app); each entry opens its screen, the
     * header her profile.
     */
    @Test
    public void entriesOpenTheirScreens() {
        AppScreens screens = SignIns.home("+966", "500000001");
        HomeActivity home = (HomeActivity) screens.top();
        SignIns.tap(home.findViewById(R.id.iv_tab_forth));
        // The filter accepts any MineFragment, and the tab must have been tapped first so the
        // fragment exists.
        MineFragment me = RoomListsTest.find(home.getSupportFragmentManager(), MineFragment.class, f -> true);
        View root = me.getView();
        assertEquals("Layla", ((TextView) root.findViewById(R.id.tv_nickname)).getText().toString());
        assertEquals("ID:10001", ((TextView) root.findViewById(R.id.tv_id)).getText().toString());
        assertEquals(View.GONE, root.findViewById(R.id.family_layout).getVisibility());
        RecyclerView grid = root.findViewById(R.id.mine_top_function_rv);
        RecyclerView list = root.findViewById(R.id.mine_main_function_rv);
        // The labels are compared as ordered lists, so reordering the entries fails the test, not
        // just adding or removing one.
        assertEquals(Arrays.asList("Wallet", "Level", "Store", "Bonus"), RoomListsTest.rows(grid, R.id.mine_top_name));
        assertEquals(Arrays.asList("Aristocracy", "Voice bio", "Data center", "Network test", "Help and feedback", "Share", "Settings"),
                RoomListsTest.rows(list, R.id.mine_main_name));

        open(screens, grid, R.id.mine_top_name, "Wallet", PurchaseActivity.class);
        open(screens, grid, R.id.mine_top_name, "Level", RoomPersonalLevelActivity.class);
        open(screens, grid, R.id.mine_top_name, "Store", StoreActivity.class);
        open(screens, grid, R.id.mine_top_name, "Bonus", UserBonusActivity.class);
        open(screens, list, R.id.mine_main_name, "Aristocracy", VipActivity.class);
        open(screens, list, R.id.mine_main_name, "Voice bio", VoiceRecordActivity.class);
        open(screens, list, R.id.mine_main_name, "Data center", CommonWebPage.class);
        open(screens, list, R.id.mine_main_name, "Network test", NetworkTestActivity.class);
        // Both this entry and Data center open CommonWebPage, so the screen class alone does not
        // tell them apart.
        open(screens, list, R.id.mine_main_name, "Help and feedback", CommonWebPage.class);
        // Share is left out of these checks because it opens a popup, not an activity; the second
        // test covers it.
        open(screens, list, R.id.mine_main_name, "Settings", SettingActivity.class);

        // The header row opens the profile page, and the test then looks for the nickname among
        // its texts.
        SignIns.tap(root.findViewById(R.id.rl_info));
        Activity profile = screens.waitFor(PersonalActivity.class);
        assertTrue(AppScreens.texts(profile).contains("Layla"));
    }

    /**
     * Share from the Me tab: with no WhatsApp on the device the share sheet says so; with it,
     * the app's download link goes to WhatsApp as text.
     */
    @Test
    public void shareTheApp() {
        // This test signs in with a different number from the first test.
        AppScreens screens = SignIns.home("+966", "500000002");
        HomeActivity home = (HomeActivity) screens.top();
        SignIns.tap(home.findViewById(R.id.iv_tab_forth));
        RecyclerView list = RoomListsTest.find(home.getSupportFragmentManager(), MineFragment.class, f -> true)
                .getView().findViewById(R.id.mine_main_function_rv);
        RoomListsTest.tapRow(list, R.id.mine_main_name, "Share");
        // The share sheet is a PopupWindow, so the test takes it as the application's latest
        // popup.
        PopupWindow sheet = shadowOf(AppScreens.app()).getLatestPopupWindow();
        SignIns.tap(sheet.getContentView().findViewById(R.id.iv_whatsapp));
        // With no com.whatsapp package installed, tapping the icon shows only this toast.
        assertEquals(AppScreens.app().getString(R.string.str_no_install_app), ShadowToast.getTextOfLatestToast());

        // Registering a PackageInfo with this package name in the shadow package manager makes the
        // app see WhatsApp as installed.
        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        shadowOf(AppScreens.app().getPackageManager()).installPackage(whatsapp);
        // Share is tapped again, and the latest popup is looked up again instead of reusing the
        // earlier sheet.
        RoomListsTest.tapRow(list, R.id.mine_main_name, "Share");
        SignIns.tap(shadowOf(AppScreens.app()).getLatestPopupWindow().getContentView().findViewById(R.id.iv_whatsapp));
        // Robolectric records the started intent instead of launching it, so the test reads it
        // back here.
        Intent sent = shadowOf(AppScreens.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.whatsapp", sent.getPackage());
        // Only the start of the shared link is checked.
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).startsWith("http://video.share.example/app/download/"));
    }

    /** Taps the entry and waits for its screen, then goes back to home. */
    private static void open(AppScreens screens, RecyclerView list, int id, String entry, Class<? extends Activity> screen) {
        RoomListsTest.tapRow(list, id, entry);
        // The opened screen is finished so that home comes back before the next entry is tapped.
        screens.waitFor(screen).finish();
        // Waiting for home keeps the next tap from reaching a screen that is still closing.
        screens.waitFor(HomeActivity.class);
    }
}
