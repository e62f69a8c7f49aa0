/*
 * Drives the friend settings screen end to end against a backend restarted before each test. A
 * signed-in user finds Priya on the users tab of search, opens her profile and then its settings.
 * The test then turns the block switch on and off, and deletes the friendship. Each step is
 * checked on screen through the toast and the block list, and the removal is also checked in the
 * app's room service and in u10003's friend list queried through the backend. The settings
 * activity stays open under the other screens, so its switch and delete button are looked up once
 * and reused.
 */
package com.telritix.quabevo.room.friend;

import static com.telritix.quabevo.room.friend.FriendSteps.MODULE;
import static com.telritix.quabevo.room.friend.FriendSteps.ao;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Switch;

import androidx.recyclerview.widget.RecyclerView;

import com.telritix.quabevo.AppScreens;
import com.telritix.quabevo.SignIns;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.mine.PersonalActivity;
import com.telritix.quabevo.room.mine.SettingActivity;
import com.telritix.service.locator.ServiceLocator;
import com.telritix.service.room.RoomService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import backend.Player;

@RunWith(RobolectricTestRunner.class)
public class FriendSettingTest {

    /**
     * Stop comes before start so each test begins with a server started by its own setup.
     */
    @Before
    public void backend() throws Exception {
        BackendServer.stop();
        BackendServer.start();
    }

    /**
     * A friend's settings (the profile's more button): block puts them on the block list of the
     * settings screen, unblock takes them off, and remove ends the friendship for both.
     */
    @Test
    public void blocksUnblocksAndRemovesFriend() {
        // Signs in with +966 500000001 and lands on home, whose second tab and search button open
        // the search screen.
        AppScreens screens = SignIns.home("+966", "500000001");
        Activity home = screens.top();
        SignIns.tap(home.findViewById(R.id.iv_tab_second));
        SignIns.tap(home.findViewById(R.id.home_main_search));
        // Tab 1 is the users tab; the test waits for exactly one result before tapping row 0,
        // since rows exist only once the list has data.
        RecyclerView found = FriendSteps.search(screens.waitFor(FriendSearchActivity.class), 1, "Priya");
        screens.waitUntil(() -> found.getAdapter().getItemCount() == 1);
        SignIns.tap(FriendSteps.row(found, 0));
        // On another user's profile iv_edit opens FriendSettingActivity.
        SignIns.tap(screens.waitFor(PersonalActivity.class).findViewById(R.id.iv_edit));
        Activity settings = screens.waitFor(FriendSettingActivity.class);
        Switch block = settings.findViewById(R.id.sw_show);
        // Unchecked means not blocked, so the first press blocks.
        assertFalse(block.isChecked());

        press(block);
        // The wait matches the toast text exactly, so an earlier toast with other words does not
        // end it.
        screens.waitUntil(() -> settings.getString(R.string.str_block_successfully).equals(ShadowToast.getTextOfLatestToast()));
        // Category 14 is the Me tab entry that opens SettingActivity, as the next wait shows.
        FriendSteps.meEntry(screens, home, 14);
        Activity settingScreen = screens.waitFor(SettingActivity.class);
        SignIns.tap(settingScreen.findViewById(R.id.rl_block_list));
        Activity blockList = screens.waitFor(FriendsBlockListActivity.class);
        RecyclerView blocked = blockList.findViewById(R.id.recyclerView);
        screens.waitUntil(() -> blocked.getAdapter().getItemCount() == 1);
        // Lays the list out so its one row is bound; without this the adapter counts 1 but no view
        // holds "Priya".
        FriendSteps.rows(blocked);
        assertTrue(AppScreens.texts(blockList).contains("Priya"));
        // Closing the block list returns to SettingActivity, whose block-list entry is tapped
        // again after the unblock.
        blockList.finish();

        // The same switch, still on the open settings screen, now unblocks.
        press(block);
        screens.waitUntil(() -> settings.getString(R.string.str_unblock_successfully).equals(ShadowToast.getTextOfLatestToast()));
        SignIns.tap(settingScreen.findViewById(R.id.rl_block_list));
        RecyclerView unblocked = screens.waitFor(FriendsBlockListActivity.class).findViewById(R.id.recyclerView);
        // The count is read once the screen settles rather than waited for, because 0 is also the
        // count before the list loads.
        screens.settle();
        assertEquals(0, unblocked.getAdapter().getItemCount());

        SignIns.tap(settings.findViewById(R.id.tv_delete));
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // The confirmation names the friend, which shows the dialog belongs to this profile.
        assertEquals(settings.getString(R.string.str_delete_friend, "Priya"), shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The delete button hides once removal is done, and that is the cue to check both sides.
        screens.waitUntil(() -> settings.findViewById(R.id.tv_delete).getVisibility() == View.GONE);
        assertFalse(ServiceLocator.getService(RoomService.class).isFriend("10003"));
        // An empty array from u10003's own query shows the friendship ended for the other side
        // too.
        assertEquals(0, Player.as("u10003").call(MODULE, "queryFriends", ao("userId", "u10003")).getAsJsonArray().size());
    }

    /** A user's tap on a switch presses it. */
    private static void press(Switch view) {
        // The pressed state is set only around the tap and cleared afterwards, so the switch is
        // left as a finger leaves it.
        view.setPressed(true);
        SignIns.tap(view);
        view.setPressed(false);
    }
}
