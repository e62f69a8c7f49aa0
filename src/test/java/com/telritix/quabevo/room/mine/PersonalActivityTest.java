/*
 * Robolectric tests of the profile screen that PersonalActivity shows for another user, run
 * against a backend server restarted before each test. Each test signs in through SignIns.home,
 * reaches the profile by tapping through the app, then polls with screens.waitUntil for the fields
 * that fill in after server replies before it asserts on them.
 */
package com.telritix.quabevo.room.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telritix.quabevo.AppScreens;
import com.telritix.quabevo.SignIns;
import com.telritix.quabevo.family.activity.FamilyInfoActivity;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.friend.FriendSearchActivity;
import com.telritix.quabevo.room.friend.FriendSteps;
import com.telritix.quabevo.room.gift.UserGiftPanel;
import com.telritix.quabevo.room.home.HomeActivity;
import com.telritix.quabevo.room.room.report.ReportActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import backend.BackendServer;
import backend.Player;

@RunWith(RobolectricTestRunner.class)
public class PersonalActivityTest {

    @Before
    public void backend() throws Exception {
        // Stopping first discards any server a previous test left running, so each test starts
        // from the server's seeded accounts and gifts.
        BackendServer.stop();
        BackendServer.start();
    }

    /**
     * Priya opens Arjun's profile from his voice card: his name, his id from the account, his
     * voice, the visitor's buttons; his photo opens large, the gift button the gift panel for him,
     * report the report screen about him.
     */
    @Test
    @Config(qualifiers = "en-rIN")
    public void anotherUsersProfile() {
        AppScreens screens = SignIns.home("+91", "9000000003");
        HomeActivity home = (HomeActivity) screens.top();
        // The avatar card exists only once home's list has loaded, so the test waits for it before
        // tapping.
        screens.waitUntil(() -> home.findViewById(R.id.iv_avatar_card) != null);
        SignIns.tap(home.findViewById(R.id.iv_avatar_card));
        Activity profile = screens.waitFor(PersonalActivity.class);
        // The name is asserted at once, while the id line is polled because it fills in after a
        // later load.
        assertEquals("Arjun", ((TextView) profile.findViewById(R.id.tv_name)).getText().toString());
        TextView id = profile.findViewById(R.id.tv_id);
        screens.waitUntil(() -> "ID:10004".contentEquals(id.getText()));
        screens.waitUntil(() -> profile.findViewById(R.id.personal_voice_container).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, profile.findViewById(R.id.ll_bottom_button).getVisibility());

        SignIns.tap(profile.findViewById(R.id.ic_avatar));
        // getLatestDialog returns the newest dialog, so both its type and isShowing are checked to
        // tell the enlarged photo apart from any earlier dialog.
        screens.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof LargeImageDialog && ShadowDialog.getLatestDialog().isShowing());
        // Dismissing the dialog leaves the profile's own buttons as the next thing tapped.
        ShadowDialog.getLatestDialog().dismiss();

        SignIns.tap(profile.findViewById(R.id.ll_send_gift));
        screens.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof UserGiftPanel && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        SignIns.tap(profile.findViewById(R.id.iv_report));
        Activity report = screens.waitFor(ReportActivity.class);
        // The report screen gets the user id with its "u" prefix (u10004), while the profile
        // displays the bare number as ID:10004.
        assertEquals("u10004", report.getIntent().getStringExtra("reportUserId"));
        // Any text on the report screen shows that its layout was inflated.
        assertTrue(AppScreens.texts(report).size() > 0);
    }

    /**
     * Priya finds Kabir by his id: his profile shows his family's card (its name and members of
     * the limit) with a visitor's apply button, which opens the family's page; his two titles on
     * the honors wall; and the guard who sent him a gift takes the first supporter's place.
     */
    @Test
    @Config(qualifiers = "en-rIN")
    public void familyAndGuardsOfAUser() {
        // The gift is sent through the backend before sign-in, from u10012 to u10011, so the
        // profile loads with that supporter already recorded.
        Player.as("u10012").call("vivalive-order", "sendGiftVc", FriendSteps.ao("goodsId", "2", "goodsNum", "1", "sendType", "2", "receiverUserId", "u10011"));
        AppScreens screens = SignIns.home("+91", "9000000003");
        Activity home = screens.top();
        SignIns.tap(home.findViewById(R.id.iv_tab_first));
        SignIns.tap(home.findViewById(R.id.home_main_search));
        RecyclerView found = FriendSteps.search(screens.waitFor(FriendSearchActivity.class), 1, "10011");
        // Waiting for exactly one result keeps the tap on row 0 from landing on an empty or stale
        // list.
        screens.waitUntil(() -> found.getAdapter().getItemCount() == 1);
        SignIns.tap(FriendSteps.row(found, 0));
        Activity kabir = screens.waitFor(PersonalActivity.class);
        View family = kabir.findViewById(R.id.family_layout);
        screens.waitUntil(() -> family.getVisibility() == View.VISIBLE);
        // The rendered texts are the failure message, so a mismatch shows what the family card
        // held.
        assertTrue(AppScreens.texts(family).toString(), AppScreens.texts(family).containsAll(Arrays.asList("Lotus Club", "2/50")));
        screens.waitUntil(() -> kabir.findViewById(R.id.couple_sofo_first).getVisibility() == View.GONE);
        screens.waitUntil(() -> kabir.findViewById(R.id.tv_honors_wall).getVisibility() == View.VISIBLE);
        // The honors count is read only after the wall is visible, since the adapter fills on the
        // same load.
        assertEquals(2, ((RecyclerView) kabir.findViewById(R.id.recyclerView_honors)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, kabir.findViewById(R.id.couple_sofo_second).getVisibility());
        SignIns.tap(kabir.findViewById(R.id.family_apply));
        // waitFor fails the test if the family page never opens.
        screens.waitFor(FamilyInfoActivity.class);
    }
}
