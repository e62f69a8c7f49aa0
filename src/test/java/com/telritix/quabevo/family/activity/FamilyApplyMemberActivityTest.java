/*
 * Exercises the owner's review of several pending applications. Three users apply through the
 * backend. The unread marks are then checked along the path from the Me tab through the family
 * home to the member list, and each row of the applications list is approved or rejected. One
 * applicant joins another family before the review, so approving that row must end as expired,
 * with a toast. The final asserts ask the backend, not the screen, which family each applicant
 * ended up in.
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

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class FamilyApplyMemberActivityTest {

    @Before
    public void backend() throws Exception {
        BackendServer.stop();
        BackendServer.start();
    }

    /**
     * Three applications to Priya's family (the Lotus Club dismissed, so Kabir and Meera are free):
     * the unread marks, the list newest first; Omar approved is a member, Meera refused is not, and
     * Kabir, taken by the Night Owls meanwhile, has expired.
     */
    @Test
    public void ownerHandlesApplications() {
        long family = Families.priyasFamily();
        // Dismissing 300002 first frees its members, so u10012 and u10011 can apply to the new
        // family.
        Families.call("u10011", "dismissFamily", Families.ao("familyId", 300002));
        // Applications go in the order u10002, u10012, u10011; newest first, that puts u10011 at
        // row 0 and u10002 at row 2.
        for (String applicant : new String[]{"u10002", "u10012", "u10011"}) {
            Families.call(applicant, "joinFamily", Families.ao("familyId", family));
        }
        // u10011 is put into 300001 while its application is still pending, which is what later
        // makes that application expire.
        Families.member("u10011", 300001, "u10001");
        AppScreens screens = Families.meTab();
        View dot = screens.top().findViewById(com.telritix.quabevo.room.R.id.family_red);
        // Waiting for the Me tab's red dot ensures the pending applications are known before the
        // badges further in are read.
        screens.waitUntil(() -> dot.getVisibility() == View.VISIBLE);
        FamilyInfoActivity home = Families.familyHome(screens);
        assertEquals(View.VISIBLE, home.getBinding().vNew.getVisibility());
        SignIns.tap(home.getBinding().llUser);
        FamilyMemberActivity members = screens.waitFor(FamilyMemberActivity.class);
        // The unread count equals the three applications sent above.
        assertEquals("3", members.getBinding().tvUnRead.getText().toString());
        SignIns.tap(members.getBinding().rlMember);
        FamilyApplyMemberActivity applications = screens.waitFor(FamilyApplyMemberActivity.class);
        RecyclerView list = applications.getBinding().recyclerView;
        screens.waitUntil(() -> list.getAdapter().getItemCount() == 3);
        String rows = Families.rows(list);
        assertTrue(rows, rows.indexOf("Kabir") < rows.indexOf("Meera") && rows.indexOf("Meera") < rows.indexOf("Omar"));

        // Rows are handled from index 2 down to 0, and each tap waits for its row's status text
        // before the next.
        SignIns.tap(Families.row(list, 2).findViewById(R.id.iv_approved));
        screens.waitUntil(() -> AppScreens.texts(Families.row(list, 2)).contains("Approved"));
        SignIns.tap(Families.row(list, 1).findViewById(R.id.iv_reject));
        screens.waitUntil(() -> AppScreens.texts(Families.row(list, 1)).contains("Rejected"));
        // Approving the applicant who has since joined 300001 turns the row to Expired and shows a
        // toast.
        SignIns.tap(Families.row(list, 0).findViewById(R.id.iv_approved));
        screens.waitUntil(() -> AppScreens.texts(Families.row(list, 0)).contains("Expired"));
        assertEquals("This application has expired", Families.toast());

        // Identity 1 for the approved applicant, JSON null for the rejected one, and the third
        // still belongs to the family it joined earlier.
        assertEquals(1, Families.familyOf("u10002").getAsJsonObject().get("identity").getAsInt());
        assertTrue(Families.familyOf("u10012").isJsonNull());
        assertEquals("Night Owls", Families.familyOf("u10011").getAsJsonObject().get("name").getAsString());
    }
}
