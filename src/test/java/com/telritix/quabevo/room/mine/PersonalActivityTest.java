package com.telritix.quabevo.room.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.telritix.quabevo.AppScreens;
import com.telritix.quabevo.SignIns;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.gift.UserGiftPanel;
import com.telritix.quabevo.room.home.HomeActivity;
import com.telritix.quabevo.room.room.report.ReportActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class PersonalActivityTest {

    @Before
    public void backend() throws Exception {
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
        screens.waitUntil(() -> home.findViewById(R.id.iv_avatar_card) != null);
        SignIns.tap(home.findViewById(R.id.iv_avatar_card));
        Activity profile = screens.waitFor(PersonalActivity.class);
        assertEquals("Arjun", ((TextView) profile.findViewById(R.id.tv_name)).getText().toString());
        TextView id = profile.findViewById(R.id.tv_id);
        screens.waitUntil(() -> "ID:10004".contentEquals(id.getText()));
        screens.waitUntil(() -> profile.findViewById(R.id.personal_voice_container).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, profile.findViewById(R.id.ll_bottom_button).getVisibility());

        SignIns.tap(profile.findViewById(R.id.ic_avatar));
        screens.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof LargeImageDialog && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        SignIns.tap(profile.findViewById(R.id.ll_send_gift));
        screens.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof UserGiftPanel && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        SignIns.tap(profile.findViewById(R.id.iv_report));
        Activity report = screens.waitFor(ReportActivity.class);
        assertEquals("u10004", report.getIntent().getStringExtra("reportUserId"));
        assertTrue(AppScreens.texts(report).size() > 0);
    }
}
