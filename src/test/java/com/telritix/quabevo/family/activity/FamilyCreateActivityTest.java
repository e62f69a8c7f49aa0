package com.telritix.quabevo.family.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.telritix.quabevo.AppScreens;
import com.telritix.quabevo.SignIns;
import com.telritix.quabevo.family.Families;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;
import backend.Player;

@RunWith(RobolectricTestRunner.class)
public class FamilyCreateActivityTest {

    @Before
    public void backend() throws Exception {
        BackendServer.stop();
        BackendServer.start();
    }

    /**
     * From the family list: the fee the backend asks of a level 8 user, a cover from the gallery;
     * with no name the backend refuses and the name field is marked; with one the family is made,
     * paid for, and its home opens in place of the list.
     */
    @Test
    public void createAFamily() throws Exception {
        AppScreens screens = Families.meTab();
        SignIns.tap(screens.top().findViewById(com.telritix.quabevo.room.R.id.no_family_layout));
        FamilyListActivity list = screens.waitFor(FamilyListActivity.class);
        SignIns.tap(list.getBinding().llCreateFamily);
        FamilyCreateActivity create = screens.waitFor(FamilyCreateActivity.class);
        screens.waitUntil(() -> "Create for 1000 coins".contentEquals(create.getBinding().tvCreateFamily.getText()));
        assertEquals("1. Level 5 or above can create a family, for 1000 coins.", create.getBinding().tvFirstTips.getText().toString());

        Families.pickPicture(screens, create.getBinding().flAvatar);
        screens.waitUntil(() -> create.getCompressPath() != null);
        create.getBinding().etTag.setText("STAR");
        create.getBinding().etAnnouncement.setText("Stars sing together");
        SignIns.tap(create.getBinding().tvCreateFamily);
        screens.waitUntil(() -> create.getBinding().tvNameWaring.getVisibility() == View.VISIBLE);

        create.getBinding().etName.setText("Priya Stars");
        SignIns.tap(create.getBinding().tvCreateFamily);
        FamilyInfoActivity home = screens.waitFor(FamilyInfoActivity.class);
        screens.waitUntil(() -> "Priya Stars".contentEquals(home.getBinding().tvName.getText()));
        assertEquals("Stars sing together", home.getBinding().tvAnnouncement.getText().toString());
        assertTrue(list.isFinishing() && create.isFinishing());
        assertEquals(1300, Player.as("u10003").call("user", "getUserAccountDetail", new com.google.gson.JsonObject())
                .getAsJsonObject().get("gold").getAsInt());
    }

    /** Below the level the config asks for, the screen says so instead of offering a price. */
    @Test
    public void belowTheLevel() {
        AppScreens screens = SignIns.home("+966", "500000002");
        FamilyCreateActivity create = (FamilyCreateActivity) screens.open(new android.content.Intent(AppScreens.app(), FamilyCreateActivity.class));
        screens.waitUntil(() -> create.getBinding().llCreateWarning.getVisibility() == View.VISIBLE);
        assertEquals("Users below level 5 can't create a family.", create.getBinding().tvCreateWaring.getText().toString());
        assertEquals("Create a family", create.getBinding().tvCreateFamily.getText().toString());
    }

    /** Above the free level, a user who made a family before is told the price of another. */
    @Test
    public void againAboveTheFreeLevel() {
        AppScreens screens = Families.meTab("9000000011");
        FamilyCreateActivity create = (FamilyCreateActivity) screens.open(new android.content.Intent(AppScreens.app(), FamilyCreateActivity.class));
        screens.waitUntil(() -> "Create for 3000 coins".contentEquals(create.getBinding().tvCreateFamily.getText()));
        assertEquals("Creating a family again costs 3000 coins.", create.getBinding().tvCreateWaring.getText().toString());
    }
}
