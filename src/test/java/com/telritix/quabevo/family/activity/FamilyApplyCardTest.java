/*
 * Drives the owner's side of a family application from start to end, against a backend restarted
 * before each test. The owner sits on the messages tab. The applicant's join request goes straight
 * to the backend. The test follows the chat it produces into the conversation screen, then through
 * the card's button to the applications list. There the approval is checked against the
 * applicant's role as the backend reports it. Every step polls the UI with screens.waitUntil,
 * because backend replies and adapters fill in asynchronously.
 */
package com.telritix.quabevo.family.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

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
import io.rong.imkit.rongim.ConversationActivity;

@RunWith(RobolectricTestRunner.class)
public class FamilyApplyCardTest {

    @Before
    public void backend() throws Exception {
        // Stopping before starting gives every test a fresh backend, so applications and
        // memberships from an earlier test cannot carry over.
        BackendServer.stop();
        BackendServer.start();
    }

    /**
     * Omar applies while Priya, the owner, is on the Messages tab: his chat brings the application
     * card; its button opens the applications, where he is approved.
     */
    @Test
    public void applicationCardOpensTheApplications() {
        // The id of the owner's family is kept because the join call below needs it.
        long family = Families.priyasFamily();
        AppScreens screens = Families.meTab();
        Activity home = screens.top();
        // The tab is switched before the application is sent, so the chat arrives while that tab
        // is shown; settle lets the switch finish first.
        SignIns.tap(home.findViewById(com.telritix.quabevo.room.R.id.iv_tab_third));
        screens.settle();
        // The applicant applies through the backend, not the UI, so the only UI effect to wait for
        // is the resulting chat.
        Families.call("u10002", "joinFamily", Families.ao("familyId", family));
        // A one-element array, because the lambda can only capture effectively final locals; -1
        // means no matching row yet.
        int[] omar = {-1};
        screens.waitUntil(() -> {
            ListView chats = Families.find(home.getWindow().getDecorView(), ListView.class);
            // Each poll scans every adapter row and tolerates a list or adapter that is not there
            // yet; a row matches on the display name or the bare id, and the last match wins.
            for (int i = 0; chats != null && chats.getAdapter() != null && i < chats.getAdapter().getCount(); i++) {
                java.util.List<String> row = AppScreens.texts(chats.getAdapter().getView(i, null, chats));
                if (row.contains("Omar") || row.contains("10002")) {
                    omar[0] = i;
                }
            }
            return omar[0] >= 0;
        });
        ListView chats = Families.find(home.getWindow().getDecorView(), ListView.class);
        // getChildAt takes the adapter position as a child index, which holds while the list shows
        // its first rows.
        chats.performItemClick(chats.getChildAt(omar[0]), omar[0], chats.getAdapter().getItemId(omar[0]));
        Activity chat = screens.waitFor(ConversationActivity.class);
        screens.waitUntil(() -> {
            // The result of find is discarded; the condition is only that the card's button has
            // been inflated into the chat.
            Families.find(chat.getWindow().getDecorView(), ListView.class);
            return chat.findViewById(io.rong.imkit.R.id.family_apply_deal) != null;
        });
        // Taking the button's parent as the card makes the asserted texts cover the whole card,
        // not just the button.
        View card = (View) chat.findViewById(io.rong.imkit.R.id.family_apply_deal).getParent();
        assertTrue(AppScreens.texts(card).toString(), AppScreens.texts(card).containsAll(java.util.Arrays.asList("Omar", "(id:10002)")));

        SignIns.tap(chat.findViewById(io.rong.imkit.R.id.family_apply_deal));
        FamilyApplyMemberActivity applications = screens.waitFor(FamilyApplyMemberActivity.class);
        RecyclerView list = applications.getBinding().recyclerView;
        // Exactly one pending application is expected: the one sent above.
        screens.waitUntil(() -> list.getAdapter().getItemCount() == 1);
        SignIns.tap(Families.row(list, 0).findViewById(R.id.iv_approved));
        screens.waitUntil(() -> AppScreens.texts(Families.row(list, 0)).contains("Approved"));
        // The backend reports identity 1 after approval, the same value the member test reads back
        // after an admin is demoted.
        assertEquals(1, Families.familyOf("u10002").getAsJsonObject().get("identity").getAsInt());
    }
}
