package org.cocos2dx.javascript.ui;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.telritix.quabevo.AppScreens;
import com.telritix.quabevo.SignIns;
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

    /**
     * Layla makes a private room from the games tab and owns it: starting alone is refused in the
     * app's words, asking strangers finds no one free, and closing leaves the room on the server.
     */
    @Test
    public void createdRoomIsOwnedAndLeft() {
        screens = SignIns.home("+966", "500000001");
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

        SignIns.tap(room.findViewById(R.id.ludo_private_close));
        screens.waitUntil(() -> room.isFinishing() && playersInRooms() == 0);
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
