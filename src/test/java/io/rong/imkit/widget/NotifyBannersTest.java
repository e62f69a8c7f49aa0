package io.rong.imkit.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.telritix.quabevo.AppScreens;
import com.telritix.quabevo.SignIns;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.friend.FriendSteps;
import com.telritix.quabevo.room.room.Rooms;
import com.telritix.quabevo.room.room.main.RoomActivity;
import com.telritix.service.locator.ServiceLocator;
import com.telritix.service.room.RoomService;

import org.cocos2dx.javascript.ui.PrivateLudoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;
import backend.Player;
import io.rong.imkit.rongim.Chats;

/**
 * A banner drops onto the screen in front when a friend application, a room-ludo invitation,
 * a friend's ludo invitation or a room invitation arrives; agreeing to the application makes them
 * friends, accepting the room-ludo invitation takes the user into the room of the game, the ludo
 * invitation into the friend's game room, the room invitation into the room.
 */
@RunWith(RobolectricTestRunner.class)
public class NotifyBannersTest {

    @Before
    public void backend() throws Exception {
        BackendServer.stop();
        assertTrue("backend ports free", BackendServer.start());
    }

    @After
    public void leave() {
        Rooms.leave();
    }

    @Test
    public void bannersShowAndOpenTheirTarget() {
        AppScreens screens = SignIns.home("+966", "500000001");
        Activity home = screens.top();

        // Omar applies to be Layla's friend through the API: the server's notice shows him; she agrees
        Player.as("u10002").call(FriendSteps.MODULE, "addFriend", FriendSteps.ao("userId", "u10002", "passiveUserId", "u10001", "applyContent", "hello"));
        screens.waitUntil(() -> home.findViewById(R.id.add_friend_notify_agree) != null);
        assertTrue(AppScreens.texts(home).contains("Omar"));
        SignIns.tap(home.findViewById(R.id.add_friend_notify_agree));
        screens.waitUntil(() -> ServiceLocator.getService(RoomService.class).getFriendIdList().contains("10002"));
        screens.waitUntil(() -> home.findViewById(R.id.add_friend_notify_agree) == null);

        // a friend's invitation to the Ludo game in a room: accepting takes her into that room
        long later = System.currentTimeMillis() + 600_000;
        Chats.card("10003", "10001", "app:RoomLudoInviteFriendsMsg", "{\"inviterUserId\":\"u10003\",\"inviterNickName\":\"Priya\","
                + "\"inviterHeadImg\":\"avatar/u10003\",\"voiceRoomId\":200002,\"streamType\":1,\"subCategory\":1,\"expireTime\":" + later + "}");
        screens.waitUntil(() -> home.findViewById(R.id.invite_player_notify_accept) != null);
        assertTrue(AppScreens.texts(home).containsAll(java.util.List.of("Priya", "invites you to play Ludo")));
        SignIns.tap(home.findViewById(R.id.invite_player_notify_accept));
        screens.allowPermissions();
        RoomActivity ludoRoom = Rooms.entered(screens);
        screens.waitUntil(() -> AppScreens.texts(ludoRoom).contains("Music Corner"));
        Chats.exitRoom(screens, ludoRoom);
        screens.waitFor(home.getClass());

        // Omar opens a private ludo room and invites her through the API; she accepts and joins him
        Player omar = Player.as("u10002");
        JsonObject mode = new JsonObject();
        mode.addProperty("playerMode", 0);
        int game = omar.call("vivalive-game", "createPrivateRoom", mode).getAsJsonObject().get("gameRecordId").getAsInt();
        JsonObject ludo = new JsonObject();
        ludo.addProperty("gameRecordId", game);
        ludo.addProperty("invitePlayerType", 0);
        ludo.addProperty("friendUserId", "u10001");
        omar.call("vivalive-game", "invitePlayer", ludo);
        screens.waitUntil(() -> home.findViewById(R.id.invite_player_notify_accept) != null);
        assertEquals("Omar", ((TextView) home.findViewById(R.id.invite_player_notify_name)).getText().toString());
        SignIns.tap(home.findViewById(R.id.invite_player_notify_accept));
        PrivateLudoActivity lobby = screens.waitFor(PrivateLudoActivity.class);
        // the server took her in (a refused invitation closes the screen with its reason)
        Chats.pause(screens, 1000);
        assertFalse(lobby.isFinishing());
        lobby.finish();
        screens.waitFor(home.getClass());

        // Omar invites her to a room through the API; she accepts on the banner and goes in
        JsonObject invite = new JsonObject();
        invite.addProperty("targetUserId", "u10001");
        invite.addProperty("roomId", "200001");
        omar.call("", "pushInvitationFriends", invite);
        screens.waitUntil(() -> home.findViewById(R.id.accept) != null);
        SignIns.tap(home.findViewById(R.id.accept));
        RoomActivity room = Rooms.entered(screens);
        screens.waitUntil(() -> AppScreens.texts(room).contains("Evening Talk"));
    }
}
