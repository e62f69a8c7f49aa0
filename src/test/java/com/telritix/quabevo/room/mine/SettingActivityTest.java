package com.telritix.quabevo.room.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telritix.quabevo.AppScreens;
import com.telritix.quabevo.SignIns;
import com.telritix.quabevo.common.user.UserSession;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.h5.CommonWebPage;
import com.telritix.quabevo.room.home.HomeActivity;
import com.telritix.quabevo.room.home.RoomListsTest;
import com.telritix.quabevo.room.login.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Before
    public void backend() throws Exception {
        BackendServer.stop();
        BackendServer.start();
    }

    /**
     * Layla's settings: her account page shows her name, id and the sign-in channels with the phone
     * she signed in with; About shows the version and its agreement link opens the page with her
     * session on it; log out ends the session and brings the sign-in screen.
     */
    @Test
    public void accountAboutAndLogOut() {
        AppScreens screens = SignIns.home("+966", "500000001");
        HomeActivity home = (HomeActivity) screens.top();
        SignIns.tap(home.findViewById(R.id.iv_tab_forth));
        MineFragment me = RoomListsTest.find(home.getSupportFragmentManager(), MineFragment.class, f -> true);
        RoomListsTest.tapRow(me.getView().findViewById(R.id.mine_main_function_rv), R.id.mine_main_name, "Settings");
        Activity settings = screens.waitFor(SettingActivity.class);
        assertTrue(AppScreens.texts(settings).containsAll(Arrays.asList("About", "Account", "Block list", "Log out")));

        SignIns.tap(settings.findViewById(R.id.rl_account_list));
        Activity account = screens.waitFor(AccountActivity.class);
        assertEquals("Layla", ((TextView) account.findViewById(R.id.account_name)).getText().toString());
        assertEquals("ID:10001", ((TextView) account.findViewById(R.id.account_uid)).getText().toString());
        RecyclerView channels = account.findViewById(R.id.account_rv);
        screens.waitUntil(() -> RoomListsTest.rows(channels, R.id.account_item_title).size() == 3);
        assertEquals(Arrays.asList("Facebook", "Google", "Phone"), RoomListsTest.rows(channels, R.id.account_item_title));
        assertEquals(Arrays.asList("", "", "+966500000001"), RoomListsTest.rows(channels, R.id.account_item_value));
        SignIns.tap(account.findViewById(R.id.iv_back));
        screens.waitFor(SettingActivity.class);

        SignIns.tap(settings.findViewById(R.id.rl_about));
        Activity about = screens.waitFor(AboutActivity.class);
        assertTrue(((TextView) about.findViewById(R.id.tv_version)).length() > 0);
        SignIns.tap(about.findViewById(R.id.rl_user_agreement));
        CommonWebPage page = screens.waitFor(CommonWebPage.class);
        assertTrue(page.getIntent().getStringExtra("webview_url").contains("userId=u10001"));
        page.finish();
        screens.waitFor(AboutActivity.class).finish();
        screens.waitFor(SettingActivity.class);

        SignIns.tap(settings.findViewById(R.id.tv_log_out));
        screens.waitFor(LoginActivity.class);
        assertNull(UserSession.loadRegisterBean(settings).userInfo.userId);
    }

}
