/*
 * End-to-end test of editing a family. Priya's family is created through backend calls, then she
 * signs in and goes from the Me tab's family card to the family home. She opens the owner's menu
 * and reaches the edit screen. There she picks a cover, is refused a taken name and saves a free
 * one. The home screen and the backend's stored family are both checked.
 */
package com.telritix.quabevo.family.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.google.gson.JsonObject;
import com.telritix.quabevo.AppScreens;
import com.telritix.quabevo.SignIns;
import com.telritix.quabevo.family.Families;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class EditFamilyInfoActivityTest {

    @Before
    public void backend() throws Exception {
        // The backend is stopped before it starts, so each test gets a fresh one even if an
        // earlier run left it up.
        BackendServer.stop();
        BackendServer.start();
    }

    /**
     * The owner's menu, "Family info": a new cover from the gallery, a name another family has is
     * refused by the backend, a free one is saved with the announcement and shown on the home.
     */
    @Test
    public void ownerEditsTheFamily() throws Exception {
        // The family must exist first, since familyHome taps the Me tab's family card.
        Families.priyasFamily();
        AppScreens screens = Families.meTab();
        FamilyInfoActivity home = Families.familyHome(screens);
        SignIns.tap(home.getBinding().includeTop.ivMore);
        // The owner's menu holds exactly one entry, so row 0 opens the edit screen.
        assertEquals("[Family info]", Families.popup().toString());
        SignIns.tap(Families.row(Families.popupList(), 0));
        EditFamilyInfoActivity edit = screens.waitFor(EditFamilyInfoActivity.class);
        assertEquals("Priya Stars", edit.getBinding().etName.getText().toString());
        // The counter shows the announcement's length over its limit: "Stars sing together" has 19
        // characters, against 300.
        assertEquals("19/300", edit.getBinding().tvAnnouncement.getText().toString());

        Families.pickPicture(screens, edit.getBinding().flAvatar);
        // The placeholder hides once the picked picture is shown, so saving waits until then.
        screens.waitUntil(() -> edit.getBinding().vCover.getVisibility() == View.GONE);
        edit.getBinding().etName.setText("Night Owls");
        edit.getBinding().etAnnouncement.setText("New songs every Friday");
        SignIns.tap(edit.getBinding().tvSave);
        // This save must be refused with the toast. The new announcement and cover stay in the
        // form for the next try.
        screens.waitUntil(() -> "This family name is taken".equals(Families.toast()));

        edit.getBinding().etName.setText("Priya Singers");
        SignIns.tap(edit.getBinding().tvSave);
        screens.waitFor(FamilyInfoActivity.class);
        // On success the edit screen finishes itself. The family home already shows the new name
        // and announcement without being reopened.
        assertTrue(edit.isFinishing());
        assertEquals("Priya Singers", home.getBinding().tvName.getText().toString());
        assertEquals("New songs every Friday", home.getBinding().tvAnnouncement.getText().toString());
        JsonObject saved = Families.familyOf("u10003").getAsJsonObject();
        assertEquals("Priya Singers", saved.get("name").getAsString());
        // The cover is stored as an http URL, not the local gallery file. The assertion message
        // prints the stored value.
        assertTrue(saved.get("cover").getAsString(), saved.get("cover").getAsString().startsWith("http://"));
    }
}
