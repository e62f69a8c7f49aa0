/*
 * Checks the family home as a plain member sees it, and the leave flow. The user is first made a
 * member of 300001 through the backend. The Me tab's family card, the home's header texts, its
 * list of rooms and the announcement popup are then compared with the seed data, and tapping a
 * room enters it. The second test leaves through the top menu and a confirmation dialog. It checks
 * the result both on the Me tab and in the backend's member count.
 */
package com.telritix.quabevo.family.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telritix.quabevo.AppScreens;
import com.telritix.quabevo.SignIns;
import com.telritix.quabevo.family.Families;
import com.telritix.quabevo.room.home.HomeActivity;
import com.telritix.quabevo.room.room.Rooms;
import com.telritix.quabevo.room.room.main.RoomActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class FamilyInfoActivityTest {

    @After
    public void leave() {
        // Runs after each test so that a room entered in the first test is left before the next
        // one starts.
        Rooms.leave();
    }

    @Before
    public void backend() throws Exception {
        BackendServer.stop();
        BackendServer.start();
    }

    /**
     * Priya, taken into the Night Owls by its owner: the Me tab's card, the family home with its
     * announcement and its members' rooms; a tap on a room takes her into it.
     */
    @Test
    public void familyHomeAndItsRooms() {
        // Membership is arranged on the backend before the app opens, so the Me tab loads with the
        // family already in place.
        Families.member("u10003", 300001, "u10001");
        AppScreens screens = Families.meTab();
        Activity home = screens.top();
        TextView card = home.findViewById(com.telritix.quabevo.room.R.id.family_name);
        screens.waitUntil(() -> "Night Owls".contentEquals(card.getText()));
        // The count reads 2 with the owner and the user just added; the family list shows 1/50 for
        // this family before anyone joins.
        assertEquals("2/50", ((TextView) home.findViewById(com.telritix.quabevo.room.R.id.family_member)).getText().toString());

        FamilyInfoActivity page = Families.familyHome(screens);
        RecyclerView rooms = page.getBinding().rv;
        // The room list loads asynchronously; waiting for two items keeps the row asserts below
        // from racing it.
        screens.waitUntil(() -> rooms.getAdapter().getItemCount() == 2);
        // Only the first six texts of the page are compared, so texts further down the layout do
        // not affect this check.
        assertEquals("[My family, Night Owls, OWL, ID:300001, We sing every night, 2/50]",
                AppScreens.texts(page.getBinding().getRoot()).subList(0, 6).toString());
        // Each room row becomes one bracketed list of its texts per line, in adapter order.
        assertEquals("[chat, 120, Evening Talk]\n[music, 80, Music Corner]\n", Families.rows(rooms));
        // Tapping the header opens a popup whose first text is the full announcement.
        SignIns.tap(page.getBinding().constraintLayout);
        assertEquals("We sing every night", Families.popup().get(0));

        SignIns.tap(Families.row(rooms, 0));
        // Entering a room asks for runtime permissions; these are granted before waiting for the
        // room screen.
        screens.allowPermissions();
        RoomActivity room = Rooms.entered(screens);
        screens.waitUntil(() -> AppScreens.texts(room).containsAll(java.util.Arrays.asList("Evening Talk", "ID:200001")));
    }

    /** The menu's "Leave family", confirmed, takes her out; the Me tab offers the family list again. */
    @Test
    public void leaveTheFamily() {
        Families.member("u10003", 300001, "u10001");
        AppScreens screens = Families.meTab();
        Activity home = screens.top();
        FamilyInfoActivity page = Families.familyHome(screens);
        // For a plain member the more menu holds a single item.
        SignIns.tap(page.getBinding().includeTop.ivMore);
        assertEquals("[Leave family]", Families.popup().toString());
        SignIns.tap(Families.row(Families.popupList(), 0));
        assertTrue(AppScreens.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Are you sure you want to leave Night Owls?"));
        // The tap on tv_custom_tips_cancel is what goes ahead with leaving in this dialog, after
        // which home is expected again.
        SignIns.tap(ShadowDialog.getLatestDialog().findViewById(com.telritix.quabevo.common.R.id.tv_custom_tips_cancel));
        screens.waitFor(HomeActivity.class);
        // The family home must be finishing, not merely covered by home.
        assertTrue(page.isFinishing());
        assertEquals("You left the family", Families.toast());
        // The fourth tab must show the no-family card once the membership is gone.
        SignIns.tap(home.findViewById(com.telritix.quabevo.room.R.id.iv_tab_forth));
        screens.waitUntil(() -> home.findViewById(com.telritix.quabevo.room.R.id.no_family_layout).getVisibility() == View.VISIBLE);
        // Asked as the owner, the backend lists one member left, so the leave took effect on the
        // server and not only on screen.
        assertEquals(1, Families.call("u10001", "queryFamilyMembers", Families.ao("familyId", 300001)).getAsJsonArray().size());
    }
}
