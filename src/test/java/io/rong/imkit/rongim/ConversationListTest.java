package io.rong.imkit.rongim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.telritix.quabevo.AppScreens;
import com.telritix.quabevo.SignIns;
import com.telritix.quabevo.room.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import backend.BackendServer;
import backend.Player;
import io.rong.imkit.custommessage.LudoInviteFriendsMsg;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;

/**
 * The messages tab lists each conversation with its last message, unread count and the
 * peer's room, ludo or role badge, gathers the system conversations into one row (which opens the
 * system notice), adds the official account's notices once each, and home's unread badge follows.
 */
@RunWith(RobolectricTestRunner.class)
public class ConversationListTest {

    @Before
    public void backend() throws Exception {
        BackendServer.stop();
        assertTrue("backend ports free", BackendServer.start());
    }

    @Test
    public void messagesTabListsConversations() {
        JsonObject room = new JsonObject();
        room.addProperty("roomId", "200002");
        Player.as("u10002").call("", "enterRoom", room);
        AppScreens screens = SignIns.home("+966", "500000001");
        Activity home = screens.top();
        RongIMClient.getInstance().deliver("10002", Conversation.ConversationType.PRIVATE, "10001", TextMessage.obtain("Hello Layla"));
        RongIMClient.getInstance().deliver("10002", Conversation.ConversationType.PRIVATE, "10001", TextMessage.obtain("Are you free?"));
        RongIMClient.getInstance().deliver("10003", Conversation.ConversationType.PRIVATE, "10001", TextMessage.obtain("Join my room"));
        RongIMClient.getInstance().deliver("88888888", Conversation.ConversationType.SYSTEM, "10001", TextMessage.obtain("Your photo was approved"));
        TextView badge = home.findViewById(R.id.tv_message_num);
        screens.waitUntil(() -> "4".contentEquals(badge.getText()));

        Chats.openTab(screens, "Are you free?");
        Chats.waitForText(screens, "Welcome! Say hello to the people in the rooms.");
        // the peers' room and role badges follow their own queries
        Chats.waitForText(screens, "In a room");
        List<String> rows = Chats.waitForText(screens, "Owner");
        // Omar: his last message, 2 unread, in Priya's room now; Priya: owner of that room
        assertTrue(rows.toString(), rows.containsAll(List.of("Omar", "Are you free?", "2", "In a room")));
        assertTrue(rows.toString(), rows.containsAll(List.of("Priya", "Join my room", "Owner")));
        assertTrue(rows.toString(), rows.containsAll(List.of("System", "Your photo was approved")));
        // the official account's two text notices for Layla (the code inserts the list from its end)
        assertTrue(rows.toString(), rows.contains("Team"));
        screens.waitUntil(() -> "6".contentEquals(badge.getText()));

        // a second visit asks for notices after the saved max id: none is added again
        SignIns.tap(home.findViewById(R.id.iv_tab_first));
        SignIns.tap(home.findViewById(R.id.iv_tab_third));
        Chats.pause(screens, 1000);
        assertEquals("6", badge.getText().toString());

        // Omar starts a ludo game with Priya: the next visit shows her playing
        Player omar = Player.as("u10002");
        JsonObject mode = new JsonObject();
        mode.addProperty("playerMode", 0);
        int game = omar.call("vivalive-game", "createPrivateRoom", mode).getAsJsonObject().get("gameRecordId").getAsInt();
        JsonObject invite = new JsonObject();
        invite.addProperty("gameRecordId", game);
        invite.addProperty("invitePlayerType", 0);
        invite.addProperty("friendUserId", "u10003");
        omar.call("vivalive-game", "invitePlayer", invite);
        screens.waitUntil(() -> !RongIMClient.getInstance().inbox("10003").isEmpty());
        String invitation = ((LudoInviteFriendsMsg) RongIMClient.getInstance().inbox("10003").get(0).getContent()).getExtra();
        JsonObject enter = new JsonObject();
        enter.addProperty("gameRecordId", game);
        enter.addProperty("inviteRecordId", JsonParser.parseString(invitation).getAsJsonObject().get("inviteRecordId").getAsInt());
        Player.as("u10003").call("vivalive-game", "enterRoom", enter);
        omar.call("vivalive-game", "startGame", invite);
        SignIns.tap(home.findViewById(R.id.iv_tab_first));
        SignIns.tap(home.findViewById(R.id.iv_tab_third));
        Chats.waitForText(screens, "Playing Ludo");

        // reading Omar's chat clears his unread messages from the badge
        Chats.openChat(screens, "Are you free?").finish();
        screens.waitUntil(() -> "4".contentEquals(badge.getText()));
        // the System row opens the system notice, which reading clears from the badge as well
        Activity system = Chats.openChat(screens, "System");
        Chats.waitForText(screens, "Your photo was approved");
        system.finish();
        screens.waitUntil(() -> "3".contentEquals(badge.getText()));
    }
}
