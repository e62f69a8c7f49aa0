package io.rong.imkit.widget;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.telritix.quabevo.AppScreens;
import com.telritix.quabevo.SignIns;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.room.main.RoomActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;
import backend.Player;
import io.rong.imkit.rongim.Chats;

/**
 * Job 6: a banner drops onto the screen in front when a friend application, a room-ludo invitation
 * or a room invitation arrives; accepting the room invitation takes the user into the room.
 */
@RunWith(RobolectricTestRunner.class)
public class NotifyBannersTest {

    @Before
    public void backend() throws Exception {
        BackendServer.stop();
        assertTrue("backend ports free", BackendServer.start());
    }

    @Test
    public void bannersShowAndOpenTheirTarget() {
        AppScreens screens = SignIns.home("+966", "500000001");
        Activity home = screens.top();

        // Omar applies to be Layla's friend: the server's notice shows him
        Chats.card("10000", "10001", "app:FriendNotifyMsg",
                "{\"notifyType\":3,\"friendApplyId\":7,\"userId\":\"u10002\",\"appId\":\"1001\",\"nickName\":\"Omar\",\"headImg\":\"avatar/u10002\"}");
        screens.waitUntil(() -> home.findViewById(R.id.add_friend_notify_agree) != null);
        assertTrue(AppScreens.texts(home).contains("Omar"));

        // a friend's invitation to the Ludo game in a room
        long later = System.currentTimeMillis() + 600_000;
        Chats.card("10003", "10001", "app:RoomLudoInviteFriendsMsg", "{\"inviterUserId\":\"u10003\",\"inviterNickName\":\"Priya\","
                + "\"inviterHeadImg\":\"avatar/u10003\",\"voiceRoomId\":200002,\"streamType\":1,\"subCategory\":1,\"expireTime\":" + later + "}");
        screens.waitUntil(() -> home.findViewById(R.id.invite_player_notify_accept) != null);
        assertTrue(AppScreens.texts(home).containsAll(java.util.List.of("Priya", "invites you to play Ludo")));
        SignIns.tap(home.findViewById(R.id.invite_player_notify_dismiss));

        // Omar invites her to a room through the API; she accepts on the banner and goes in
        JsonObject invite = new JsonObject();
        invite.addProperty("targetUserId", "u10001");
        invite.addProperty("roomId", "200001");
        Player.as("u10002").call("", "pushInvitationFriends", invite);
        screens.waitUntil(() -> home.findViewById(R.id.accept) != null);
        SignIns.tap(home.findViewById(R.id.accept));
        screens.allowPermissions();
        RoomActivity room = screens.waitFor(RoomActivity.class);
        screens.waitUntil(() -> AppScreens.texts(room).contains("Evening Talk"));
    }
}
