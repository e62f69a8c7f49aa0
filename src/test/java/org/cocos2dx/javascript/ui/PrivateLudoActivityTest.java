package org.cocos2dx.javascript.ui;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.telritix.quabevo.AppScreens;
import com.telritix.quabevo.SignIns;
import com.telritix.quabevo.common.widget.LudoOnLineDialog;
import com.telritix.quabevo.room.home.HomeActivity;

import org.cocos2dx.javascript.GameLudoActivity;
import org.cocos2dx.javascript.R;
import org.cocos2dx.javascript.weight.LudoPrivateView;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import io.rong.imkit.custommessage.LudoInviteFriendsMsg;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

import java.util.List;

import backend.BackendServer;
import backend.Player;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "en-rSA")
public class PrivateLudoActivityTest {

    private AppScreens screens;

    @After
    public void leave() {
        if (screens != null) {
            screens.close();
        }
    }

    @Before
    public void backend() throws Exception {
        BackendServer.stop();
        BackendServer.start();
        HomeGameFragmentTest.newProcess();
    }

    /** Players in private rooms on the server (the private row of the game list counts them). */
    public static int playersInRooms() {
        return Player.as("u10005").call("vivalive-game", "queryGameInfoList", new JsonObject()).getAsJsonArray()
                .get(0).getAsJsonObject().getAsJsonArray("gameMode").get(1).getAsJsonObject().get("playersNum").getAsInt();
    }

    /** A private room of the player, with one friend invited into it; returns the room. */
    public static JsonObject roomInviting(Player owner, String friend, int inviteType) {
        JsonObject ao = new JsonObject();
        ao.addProperty("gameType", 0);
        ao.addProperty("gameMode", 1);
        ao.addProperty("playerMode", 0);
        ao.addProperty("gamePeopleNum", 4);
        JsonObject room = owner.call("vivalive-game", "createPrivateRoom", ao).getAsJsonObject();
        JsonObject invite = new JsonObject();
        invite.addProperty("gameRecordId", room.get("gameRecordId").getAsInt());
        invite.addProperty("roomId", room.get("roomId").getAsString());
        invite.addProperty("invitePlayerType", inviteType);
        invite.addProperty("friendUserId", friend);
        owner.call("vivalive-game", "invitePlayer", invite);
        return room;
    }

    /** Invites the user of this name from the list of users online that a tap on a seat opened. */
    public static void inviteFromList(AppScreens screens, String name) {
        screens.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof LudoOnLineDialog);
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(com.telritix.quabevo.common.R.id.user_online_recycler);
        View[] send = new View[1];
        screens.waitUntil(() -> {
            list.measure(0, 0);
            list.layout(0, 0, 1000, 4000);
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                if (name.contentEquals(((TextView) row.findViewById(com.telritix.quabevo.common.R.id.user_online_name)).getText())) {
                    send[0] = row.findViewById(com.telritix.quabevo.common.R.id.user_online_send);
                }
            }
            return send[0] != null;
        });
        SignIns.tap(send[0]);
    }

    /**
     * The invitation into a ludo room that came to the user's chat (by uid) after the first
     * {@code since} messages held for the user: the card's extra.
     */
    public static JsonObject invitationTo(AppScreens screens, String uid, int since) {
        JsonObject[] extra = new JsonObject[1];
        screens.waitUntil(() -> {
            List<Message> inbox = RongIMClient.getInstance().inbox(uid);
            for (Message message : inbox.subList(Math.min(since, inbox.size()), inbox.size())) {
                if (message.getContent() instanceof LudoInviteFriendsMsg) {
                    extra[0] = JsonParser.parseString(((LudoInviteFriendsMsg) message.getContent()).getExtra()).getAsJsonObject();
                }
            }
            return extra[0] != null;
        });
        return extra[0];
    }

    /** The friend takes the invitation: enters the room by it. */
    public static void accept(Player friend, JsonObject invitation) {
        JsonObject ao = new JsonObject();
        ao.addProperty("gameRecordId", invitation.get("gameRecord").getAsInt());
        ao.addProperty("inviteRecordId", invitation.get("inviteRecordId").getAsInt());
        friend.call("vivalive-game", "enterRoom", ao);
    }

    /**
     * Layla makes a private room from the games tab and owns it: starting alone is refused in the
     * app's words, and asking strangers finds no one free. A tap on an empty seat lists who is
     * online: she invites Omar, the invitation reaches his chat (its card says who invites him) and
     * he comes in by it. Closing
     * leaves the room on the server, where Omar stays.
     */
    @Test
    public void createdRoomInvitesAFriendAndIsLeft() {
        screens = SignIns.home("+966", "500000001");
        Player omar = Player.as("u10002");
        HomeActivity home = HomeGameFragmentTest.gameTab(screens, "Layla");
        RecyclerView games = home.findViewById(R.id.home_game_rv);
        HomeGameFragmentTest.tapGame(screens, games, 1,
                () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.private_room) != null);
        SignIns.tap(ShadowDialog.getLatestDialog().findViewById(R.id.private_room));
        PrivateLudoActivity room = screens.waitFor(PrivateLudoActivity.class);
        LudoPrivateView seat = room.findViewById(R.id.ludo_private_view1);
        screens.waitUntil(() -> "u10001".equals(seat.getUserId()));
        assertEquals(View.VISIBLE, room.findViewById(R.id.ludo_private_owner_layout).getVisibility());
        assertEquals(1, playersInRooms());

        SignIns.tap(room.findViewById(R.id.ludo_private_start));
        assertEquals(room.getString(R.string.str_can_not_play_ludo_alone), ShadowToast.getTextOfLatestToast());
        SignIns.tap(room.findViewById(R.id.ludo_private_match));
        screens.waitUntil(() -> room.getString(R.string.str_no_free_users_now).equals(ShadowToast.getTextOfLatestToast()));

        int held = RongIMClient.getInstance().inbox("10002").size();
        SignIns.tap(room.findViewById(R.id.ludo_private_view2));
        inviteFromList(screens, "Omar");
        screens.waitUntil(() -> room.getString(R.string.str_success).equals(ShadowToast.getTextOfLatestToast()));
        JsonObject invitation = invitationTo(screens, "10002", held);
        assertEquals("u10001", invitation.get("inviterUserId").getAsString());
        assertEquals("Layla invites you to play Ludo", invitation.get("toast").getAsString());
        accept(omar, invitation);
        LudoPrivateView second = room.findViewById(R.id.ludo_private_view2);
        screens.waitUntil(() -> "u10002".equals(second.getUserId()));
        ShadowDialog.getLatestDialog().dismiss();

        SignIns.tap(room.findViewById(R.id.ludo_private_close));
        screens.waitUntil(() -> room.isFinishing() && playersInRooms() == 1);
    }

    /**
     * Omar's room invites his friend Layla: the chat service brings her the banner, a tap takes her
     * into his room (both seated, he owns it); when he starts, her game opens.
     */
    @Test
    public void friendJoinsByTheInvitationAndTheOwnerStarts() {
        screens = SignIns.home("+966", "500000001");
        HomeActivity home = HomeGameFragmentTest.gameTab(screens, "Layla");
        Player omar = Player.as("u10002");
        JsonObject made = roomInviting(omar, "u10001", 0);
        screens.waitUntil(() -> AppScreens.texts(home).containsAll(java.util.Arrays.asList("Omar", home.getString(R.string.str_invite_you_free))));
        SignIns.tap(home.findViewById(R.id.invite_player_notify_accept));
        PrivateLudoActivity room = screens.waitFor(PrivateLudoActivity.class);
        LudoPrivateView first = room.findViewById(R.id.ludo_private_view1);
        LudoPrivateView second = room.findViewById(R.id.ludo_private_view2);
        screens.waitUntil(() -> "u10002".equals(first.getUserId()) && "u10001".equals(second.getUserId()));
        assertEquals(View.INVISIBLE, room.findViewById(R.id.ludo_private_owner_layout).getVisibility());
        assertEquals(2, playersInRooms());

        JsonObject start = new JsonObject();
        start.addProperty("gameRecordId", made.get("gameRecordId").getAsInt());
        omar.call("vivalive-game", "startGame", start);
        screens.waitFor(GameLudoActivity.class);
    }
}
