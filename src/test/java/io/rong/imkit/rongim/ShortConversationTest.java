/*
 * Signs Layla in and has Omar send her two messages through the in-process chat client. The
 * fragment that IRongIMService hands out is then attached to the home screen's content view, and
 * the test checks that it shows Omar with an unread count of 2.
 */
package io.rong.imkit.rongim;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.telritix.quabevo.AppScreens;
import com.telritix.quabevo.SignIns;
import com.telritix.service.locator.ServiceLocator;
import com.telritix.service.rongim.IRongIMService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;

/**
 * The short conversation strip that IRongIMService hands out (no screen of the app shows it)
 * lists each conversation's peer with its unread count.
 */
@RunWith(RobolectricTestRunner.class)
public class ShortConversationTest {

    @Before
    public void backend() throws Exception {
        // Stopping first frees the ports of an earlier test's server; start reports false if they
        // stay taken.
        BackendServer.stop();
        assertTrue("backend ports free", BackendServer.start());
    }

    @Test
    public void stripListsPeersWithUnreadCounts() {
        AppScreens screens = SignIns.home("+966", "500000001");
        RongIMClient.getInstance().deliver("10002", Conversation.ConversationType.PRIVATE, "10001", TextMessage.obtain("Hello Layla"));
        RongIMClient.getInstance().deliver("10002", Conversation.ConversationType.PRIVATE, "10001", TextMessage.obtain("Are you free?"));
        // The cast gives access to the support fragment manager needed to attach the strip.
        FragmentActivity home = (FragmentActivity) screens.top();
        Fragment strip = ServiceLocator.getService(IRongIMService.class).getShortConversationFragment();
        // commitNow attaches the fragment at once, so its view exists when find walks it below.
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, strip).commitNow();
        // Omar's row appears only after the strip has loaded, so this polls until find stops
        // returning null.
        screens.waitUntil(() -> Chats.find(strip.getView(), "Omar") != null);
        // Two delivered messages that have not been read give the count of 2.
        assertNotNull(Chats.find(strip.getView(), "2"));
    }
}
