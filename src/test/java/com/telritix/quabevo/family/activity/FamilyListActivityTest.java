package com.telritix.quabevo.family.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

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
public class FamilyListActivityTest {

    @Before
    public void backend() throws Exception {
        BackendServer.stop();
        BackendServer.start();
    }

    /**
     * Me tab, "no family" card: the recommended families, higher level first; Join on the Night
     * Owls' page puts the application in review there; the list, opened before, still offers Join,
     * and the backend answers the second application to the same family with its message.
     */
    @Test
    public void browseAndApply() {
        AppScreens screens = Families.meTab();
        SignIns.tap(screens.top().findViewById(com.telritix.quabevo.room.R.id.no_family_layout));
        FamilyListActivity list = screens.waitFor(FamilyListActivity.class);
        screens.waitUntil(() -> list.getBinding().rv.getAdapter().getItemCount() == 2);
        assertEquals("[Lotus Club, LOTUS, Friends from every city, 2/50, Join]\n"
                + "[Night Owls, OWL, We sing every night, 1/50, Join]\n", Families.rows(list.getBinding().rv));

        SignIns.tap(Families.row(list.getBinding().rv, 1));
        FamilyInfoActivity page = screens.waitFor(FamilyInfoActivity.class);
        screens.waitUntil(() -> "Night Owls".contentEquals(page.getBinding().tvName.getText()));
        SignIns.tap(page.getBinding().tvJoin);
        screens.waitUntil(() -> "In review".contentEquals(page.getBinding().tvJoin.getText()));
        assertTrue(!page.getBinding().tvJoin.isEnabled());

        page.onBackPressed();
        screens.waitFor(FamilyListActivity.class);
        View join = Families.row(list.getBinding().rv, 1).findViewById(R.id.tv_join);
        SignIns.tap(join);
        screens.waitUntil(() -> "You have applied to this family, please wait for the review".equals(Families.toast()));
    }
}
