package io.rong.imkit.rongim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.telritix.quabevo.AppScreens;
import com.telritix.quabevo.SignIns;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.friend.FriendSearchActivity;
import com.telritix.quabevo.room.friend.FriendSteps;
import com.telritix.quabevo.room.mine.PersonalActivity;
import com.telritix.service.locator.ServiceLocator;
import com.telritix.service.rongim.IRongIMService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.Accounts;
import backend.BackendServer;
import backend.Player;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;

/**
 * Who may write to whom: outside the India app only friends (a friend's profile opens the chat); in
 * it, between two users who are not friends, the user who opens the chat pays per message when paid
 * up (until the coins run out), else gets the un-recharged card; her first message makes her the
 * chat's first sender on the server.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatRulesTest {

    private static final String UNRECHARGED = "Since he is a popular user, to prevent him from being disturbed, send gift to him to start chatting.";

    @Before
    public void backend() throws Exception {
        BackendServer.stop();
        assertTrue("backend ports free", BackendServer.start());
    }

    /** Opens the chat with Omar as a profile's chat button does. */
    private static Activity chatWithOmar(AppScreens screens) {
        ServiceLocator.getService(IRongIMService.class).startConversation(screens.top(), "10002", "Omar");
        return screens.waitFor(ConversationActivity.class);
    }

    @Test
    public void outsideIndiaOnlyFriendsChat() {
        AppScreens screens = SignIns.home("+966", "500000001");
        Activity chat = chatWithOmar(screens);
        Chats.send(screens, chat, "Hi Omar");
        assertEquals("You can only chat with friends", ShadowToast.getTextOfLatestToast());
        assertTrue(RongIMClient.getInstance().inbox("10002").isEmpty());
        // Omar writes while her chat is open: his text shows (no tip code is stored outside India)
        RongIMClient.getInstance().deliver("10002", Conversation.ConversationType.PRIVATE, "10001", TextMessage.obtain("Are you there?"));
        Chats.waitForText(screens, "Are you there?");
    }

    @Test
    public void friendChatsFromTheProfile() {
        AppScreens screens = SignIns.home("+966", "500000001");
        Activity home = screens.top();
        SignIns.tap(home.findViewById(R.id.iv_tab_second));
        SignIns.tap(home.findViewById(R.id.home_main_search));
        RecyclerView found = FriendSteps.search(screens.waitFor(FriendSearchActivity.class), 1, "Priya");
        screens.waitUntil(() -> found.getAdapter().getItemCount() == 1);
        SignIns.tap(FriendSteps.row(found, 0));
        SignIns.tap(screens.waitFor(PersonalActivity.class).findViewById(R.id.ll_message));
        Activity chat = screens.waitFor(ConversationActivity.class);
        Chats.send(screens, chat, "Hi Priya");
        screens.waitUntil(() -> RongIMClient.getInstance().inbox("10003").size() == 1);
    }

    @Test
    @Config(qualifiers = "en-rIN")
    public void unrechargedOpenerGetsTheCardAndNothingIsSent() {
        AppScreens screens = SignIns.home("+91", "9000000003");
        Activity chat = chatWithOmar(screens);
        Chats.send(screens, chat, "Hi Omar");
        List<String> shown = Chats.waitForText(screens, UNRECHARGED);
        // the text stays as a failed message of Priya's, Omar gets nothing
        assertTrue(shown.toString(), shown.contains("Hi Omar") && shown.contains("!"));
        assertTrue(RongIMClient.getInstance().inbox("10002").isEmpty());
    }

    @Test
    @Config(qualifiers = "en-rIN")
    public void paidUserPaysEachMessageUntilCoinsRunOut() {
        Accounts.user("u10003").addProperty("payStatus", 1);
        AppScreens screens = SignIns.home("+91", "9000000003");
        Activity chat = chatWithOmar(screens);
        Chats.send(screens, chat, "Hi Omar");
        screens.waitUntil(() -> RongIMClient.getInstance().inbox("10002").size() == 1);
        assertEquals(2290, Accounts.user("u10003").get("gold").getAsLong());
        // Omar's app, asking who wrote first, hears Priya
        assertEquals("10003", Player.as("u10002").call("vivalive-voice-room", "querySecretMsgPioneer",
                FriendSteps.ao("senderUid", "10002", "receiveUid", "10003")).getAsJsonObject().get("chatPioneer").getAsString());

        Accounts.user("u10003").addProperty("gold", 5);
        Chats.send(screens, chat, "Are you there?");
        Chats.waitForText(screens, "Not enough coins. Recharge?");
        assertEquals(1, RongIMClient.getInstance().inbox("10002").size());
    }
}
