/*
 * Tests profile editing from the Me tab header, through the profile page, to the edit screen.
 * First, saving with an empty nickname is rejected with a toast. Then a new nickname, a birthday
 * from a popup date picker, a country from the country list screen, a gender from a dialog list
 * and a gallery photo are set and saved. The result is checked in three places: the profile page,
 * the account detail read back from the backend as the same user, and the user info stored in the
 * session.
 */
package com.telritix.quabevo.room.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.telritix.quabevo.AppScreens;
import com.telritix.quabevo.SignIns;
import com.telritix.quabevo.common.user.AppConfig;
import com.telritix.quabevo.common.user.UserSession;
import com.telritix.quabevo.family.Families;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.home.HomeActivity;
import com.telritix.quabevo.room.home.RoomListsTest;
import com.telritix.quabevo.room.login.CountryListActivity;
import com.telritix.quabevo.room.widget.datepicker.CustomDatePicker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import backend.Player;

@RunWith(RobolectricTestRunner.class)
public class EditUserInfoActivityTest {

    @Before
    public void backend() throws Exception {
        // Restarting the backend before each test means every test starts against a newly started
        // server.
        BackendServer.stop();
        BackendServer.start();
    }

    /**
     * Layla edits her profile from her profile page: an empty nickname is refused; a photo picked
     * from the gallery is uploaded, and it, a new nickname, birthday, gender and country are saved
     * to the backend and shown on the profile on return.
     */
    @Test
    public void editAndSaveTheProfile() throws Exception {
        AppScreens screens = SignIns.home("+966", "500000001");
        HomeActivity home = (HomeActivity) screens.top();
        SignIns.tap(home.findViewById(R.id.iv_tab_forth));
        MineFragment me = RoomListsTest.find(home.getSupportFragmentManager(), MineFragment.class, f -> true);
        SignIns.tap(me.getView().findViewById(R.id.rl_info));
        // This profile instance is kept, because saving later returns to it and its name is
        // checked there.
        PersonalActivity profile = screens.waitFor(PersonalActivity.class);
        SignIns.tap(profile.findViewById(R.id.iv_edit));
        EditUserInfoActivity edit = screens.waitFor(EditUserInfoActivity.class);
        EditText nickname = edit.findViewById(R.id.et_nickname);
        assertEquals("Layla", nickname.getText().toString());

        nickname.setText("");
        SignIns.tap(edit.findViewById(R.id.iv_save));
        // Only the toast is checked here, and the test then goes on editing on the same screen.
        assertEquals("Nothing here yet", ShadowToast.getTextOfLatestToast());

        nickname.setText("Layla Q");
        SignIns.tap(edit.findViewById(R.id.tv_birthday));
        // The date picker appears as a PopupWindow, so the test finds it as the application's
        // latest popup.
        PopupWindow picker = shadowOf(AppScreens.app()).getLatestPopupWindow();
        ((CustomDatePicker) picker.getContentView().findViewById(R.id.date_picker)).setDate(2000, 5, 20);
        SignIns.tap(picker.getContentView().findViewById(R.id.tv_define));
        // setDate(2000, 5, 20) displays as 2000-05-20, so the month passed in is not zero-based
        // and is padded to two digits.
        assertEquals("2000-05-20", ((TextView) edit.findViewById(R.id.tv_birthday)).getText().toString());

        SignIns.tap(edit.findViewById(R.id.tv_country));
        CountryListActivity countries = screens.waitFor(CountryListActivity.class);
        // The country row is found by its label, and picking it brings the edit screen back to the
        // top.
        RoomListsTest.tapRow((RecyclerView) countries.findViewById(R.id.recyclerView), R.id.tv_country, "Egypt");
        screens.waitFor(EditUserInfoActivity.class);
        assertEquals("Egypt", ((TextView) edit.findViewById(R.id.tv_country)).getText().toString());

        SignIns.tap(edit.findViewById(R.id.tv_gender));
        // Item 1 of the gender dialog is the male option, as both the label check below and the
        // saved sex value of 1 show.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        assertEquals(edit.getString(R.string.str_male), ((TextView) edit.findViewById(R.id.tv_gender)).getText().toString());

        // This uploads a gallery picture through the avatar control before the save.
        Families.pickPicture(screens, edit.findViewById(R.id.rl_change_avatar));

        SignIns.tap(edit.findViewById(R.id.iv_save));
        // Saving closes the edit screen and brings back the profile page opened earlier.
        screens.waitFor(PersonalActivity.class);
        assertEquals("Layla Q", ((TextView) profile.findViewById(R.id.tv_name)).getText().toString());
        JsonObject ao = new JsonObject();
        ao.addProperty("userId", "u10001");
        // The backend is asked directly, acting as the same user, so the check does not depend on
        // what the app has cached.
        JsonObject saved = Player.as("u10001").call("vivalive-user", "getUserAccountDetail", ao).getAsJsonObject();
        assertEquals("Layla Q", saved.get("nickname").getAsString());
        // The country is stored as the two-letter code EG, while the edit screen shows the name
        // Egypt.
        assertEquals("EG", saved.get("countryCode").getAsString());
        assertEquals(1, saved.get("sex").getAsInt());
        // The local session must carry the new sex value as well as the backend.
        assertEquals(1, UserSession.loadRegisterBean(profile).userInfo.sex);
        String photo = saved.get("headImg").getAsString();
        // The photo must be an http URL under the product's headimg path for this user; the URL is
        // passed as the failure message so it is printed if the check fails.
        assertTrue(photo, photo.startsWith("http") && photo.contains("/product" + AppConfig.productId + "/headimg_u10001"));
        // The session must hold the same photo URL as the backend.
        assertEquals(photo, UserSession.loadRegisterBean(profile).userInfo.headImg);
        assertEquals(View.VISIBLE, profile.findViewById(R.id.tv_country).getVisibility());
    }
}
