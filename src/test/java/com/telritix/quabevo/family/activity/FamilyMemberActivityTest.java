/*
 * Checks member management from the member list in two roles. As owner, the test promotes, demotes
 * and removes members through each row's more menu and a confirmation dialog. After each step it
 * checks both the row's text and the identity the backend reports. As an admin, it checks which
 * rows show a more menu at all and what that menu offers. Memberships are arranged through
 * Families calls before any screen opens, so each list starts from known contents.
 */
package com.telritix.quabevo.family.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.telritix.quabevo.AppScreens;
import com.telritix.quabevo.SignIns;
import com.telritix.quabevo.family.Families;
import com.telritix.quabevo.family.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class FamilyMemberActivityTest {

    @Before
    public void backend() throws Exception {
        BackendServer.stop();
        BackendServer.start();
    }

    /**
     * The owner's member list (owner first): Omar made admin and member again, Meera removed; the
     * backend, asked by each of them, then answers Omar's new role and no family for Meera.
     */
    @Test
    public void ownerManagesMembers() {
        long family = Families.priyasFamily();
        // u10012 leaves 300002 first so it is free to be added to the new family.
        Families.call("u10012", "leaveFamily", Families.ao("familyId", 300002));
        // Both are added on behalf of u10003, the owner, which with the owner gives the three rows
        // awaited below.
        Families.member("u10002", family, "u10003");
        Families.member("u10012", family, "u10003");
        AppScreens screens = Families.meTab();
        SignIns.tap(Families.familyHome(screens).getBinding().llUser);
        FamilyMemberActivity members = screens.waitFor(FamilyMemberActivity.class);
        RecyclerView list = members.getBinding().rv;
        screens.waitUntil(() -> list.getAdapter().getItemCount() == 3);
        String rows = Families.rows(list);
        // The owner must come first; the check then only requires Omar ahead of Meera.
        assertTrue(rows, rows.startsWith("[Priya") && rows.contains("[Omar") && rows.indexOf("Omar") < rows.indexOf("Meera"));

        SignIns.tap(Families.row(list, 1).findViewById(R.id.iv_more));
        // For a plain member the menu offers promotion at index 0, which is the item tapped next.
        assertEquals("[Set as admin, Remove the member]", Families.popup().toString());
        SignIns.tap(Families.row(Families.popupList(), 0));
        screens.waitUntil(() -> AppScreens.texts(Families.row(list, 1)).contains("Admin"));
        // The backend reports identity 2 after promotion and 1 after the demotion below.
        assertEquals(2, Families.familyOf("u10002").getAsJsonObject().get("identity").getAsInt());

        SignIns.tap(Families.row(list, 1).findViewById(R.id.iv_more));
        // The same menu now offers demotion at index 0, so the same tap undoes the promotion.
        assertEquals("[Remove admin, Remove the member]", Families.popup().toString());
        SignIns.tap(Families.row(Families.popupList(), 0));
        // The backend change is awaited before the row is checked for the Admin label having gone.
        screens.waitUntil(() -> Families.familyOf("u10002").getAsJsonObject().get("identity").getAsInt() == 1);
        screens.waitUntil(() -> !AppScreens.texts(Families.row(list, 1)).contains("Admin"));

        // Row 2 is the remaining plain member; menu item 1 is removal, which goes through the
        // dialog.
        SignIns.tap(Families.row(list, 2).findViewById(R.id.iv_more));
        SignIns.tap(Families.row(Families.popupList(), 1));
        SignIns.tap(ShadowDialog.getLatestDialog().findViewById(com.telritix.quabevo.common.R.id.tv_custom_tips_cancel));
        screens.waitUntil(() -> list.getAdapter().getItemCount() == 2);
        assertTrue(Families.familyOf("u10012").isJsonNull());
        // After the removal the owner's row, row 0, still has no more menu.
        assertTrue(Families.rows(list).contains("Omar") && Families.row(list, 0).findViewById(R.id.iv_more).getVisibility() != View.VISIBLE);
    }

    /** An admin may only remove plain members: no menu on the owner or on admins, "remove" on members. */
    @Test
    public void adminRemovesOnlyMembers() {
        // u10003 is added to 300002 so that a plain member is in the list seen by the admin who
        // signs in below.
        Families.member("u10003", 300002, "u10012");
        AppScreens screens = Families.meTab("9000000012");
        SignIns.tap(Families.familyHome(screens).getBinding().llUser);
        RecyclerView list = screens.waitFor(FamilyMemberActivity.class).getBinding().rv;
        screens.waitUntil(() -> list.getAdapter().getItemCount() == 3);
        // Rows 0 and 1 are the owner and an admin; neither may be acted on, so neither shows the
        // menu.
        for (int row = 0; row < 2; row++) {
            assertTrue(Families.row(list, row).findViewById(R.id.iv_more).getVisibility() != View.VISIBLE);
        }
        // Row 2 must be the member just added before its menu is opened.
        assertTrue(AppScreens.texts(Families.row(list, 2)).contains("Priya"));
        SignIns.tap(Families.row(list, 2).findViewById(R.id.iv_more));
        // Only removal is offered; an admin gets no promotion item.
        assertEquals("[Remove the member]", Families.popup().toString());
    }
}
