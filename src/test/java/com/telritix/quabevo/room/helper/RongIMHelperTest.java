/*
 * Robolectric test that follows a user through sign-in, one incoming chat message and sign-out,
 * checking the chat client's connection and the stored chat token at each stage. A fresh backend
 * runs before the test. SignIns.home brings the app home as user 10001, the client's current user
 * id shows the connection, and the token preference shows the fetched credentials.
 */
package com.telritix.quabevo.room.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.dordeno.vivashow.library.commonutils.PreferenceUtils;
import com.telritix.quabevo.AppScreens;
import com.telritix.quabevo.SignIns;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.home.RoomListsTest;
import com.telritix.quabevo.room.login.LoginActivity;
import com.telritix.quabevo.room.mine.SettingActivity;
import com.telritix.service.rongim.RongImTokenConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;
import io.rong.imkit.rongim.Chats;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;

/**
 * After sign-in the app fetches its chat token and connects to the chat service; names come
 * from the app's user-info provider; signing out disconnects.
 */
@RunWith(RobolectricTestRunner.class)
public class RongIMHelperTest {

    @Before
    public void backend() throws Exception {
        // Stopping first frees ports a server from an earlier test may still hold; the assertion
        // fails setup when start reports them busy.
        BackendServer.stop();
        assertTrue("backend ports free", BackendServer.start());
    }

    @Test
    public void signInConnectsAndSignOutDisconnects() {
        AppScreens screens = SignIns.home("+966", "500000001");
        // Connecting is asynchronous, so the test waits for the client to report uid 10001 instead
        // of asserting at once.
        screens.waitUntil(() -> "10001".equals(RongIMClient.getInstance().getCurrentUserId()));
        // The default "" makes a missing token fail the prefix check, which ties the token to uid
        // 10001.
        assertTrue(PreferenceUtils.getString(AppScreens.app(), RongImTokenConfig.TOKEN_KEY, "").startsWith("im-u10001-"));

        RongIMClient.getInstance().deliver("10002", Conversation.ConversationType.PRIVATE, "10001", TextMessage.obtain("Hello Layla"));
        Chats.openTab(screens, "Hello Layla");
        // the sender's name comes from the user-info provider, which asks the backend for uid 10002
        Chats.waitForText(screens, "Omar");

        Activity home = screens.top();
        SignIns.tap(home.findViewById(R.id.iv_tab_forth));
        RecyclerView entries = home.findViewById(R.id.mine_main_function_rv);
        // The Me list fills asynchronously, so tapping waits until a bound row reads Settings.
        screens.waitUntil(() -> RoomListsTest.rows(entries, R.id.mine_main_name).contains("Settings"));
        RoomListsTest.tapRow(entries, R.id.mine_main_name, "Settings");
        SignIns.tap(screens.waitFor(SettingActivity.class).findViewById(R.id.tv_log_out));
        screens.waitFor(LoginActivity.class);
        assertNull(RongIMClient.getInstance().getCurrentUserId());
        // Matching the default passes whether sign-out blanked the token or removed it.
        assertEquals("", PreferenceUtils.getString(AppScreens.app(), RongImTokenConfig.TOKEN_KEY, ""));

        // signed out, the next message waits on the service
        RongIMClient.getInstance().deliver("10002", Conversation.ConversationType.PRIVATE, "10001", TextMessage.obtain("Are you there?"));
        screens.settle();
        // A count of one shows the message for uid 10001 stays queued while no user is connected.
        assertEquals(1, RongIMClient.getInstance().inbox("10001").size());
    }
}
