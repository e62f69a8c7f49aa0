/*
 * Robolectric tests of the invitation banners on the home screen of a signed-in user, Layla, each
 * followed by a tap on its accept button and a check of the screen it opens. The three banners are
 * a waiting two-player ludo match, a private ludo room opened to strangers, and a party voice
 * room. The first two come from server calls made as Omar, and the test waits for the push to
 * reach the app. The party banner is built directly in the test. The server is restarted before
 * every test, and the screens are closed after it.
 */
package org.cocos2dx.javascript.weight;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.telritix.quabevo.AppScreens;
import com.telritix.quabevo.SignIns;
import com.telritix.quabevo.room.home.HomeActivity;
import com.telritix.quabevo.room.room.Rooms;
import com.telritix.quabevo.room.room.main.RoomActivity;

import org.cocos2dx.javascript.GameLudoActivity;
import org.cocos2dx.javascript.R;
import org.cocos2dx.javascript.bean.LudoGameBean;
import org.cocos2dx.javascript.bean.PartyPushBean;
import org.cocos2dx.javascript.ui.HomeGameFragmentTest;
import org.cocos2dx.javascript.ui.PrivateLudoActivity;
import org.cocos2dx.javascript.ui.PrivateLudoActivityTest;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import backend.BackendServer;
import backend.Player;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "en-rSA")
public class InvitePlayerNotifyTest {

    private AppScreens screens;

    @After
    public void leave() {
        // Runs for every test, even when it entered no voice room. Closing the screens is skipped
        // when a test failed before signing in and screens is still null.
        Rooms.leave();
        if (screens != null) {
            screens.close();
        }
    }

    @Before
    public void backend() throws Exception {
        // Stopping first means start always runs on a stopped server, whatever an earlier test
        // left running.
        BackendServer.stop();
        BackendServer.start();
        HomeGameFragmentTest.newProcess();
    }

    /**
     * Omar waits for a two-player game: the push channel brings Layla's home his banner, and her
     * tap starts the same two-player match, which forms with him and opens her game.
     */
    @Test
    public void matchBannerTapJoinsTheWaitingPlayer() {
        screens = SignIns.home("+966", "500000001");
        HomeActivity home = HomeGameFragmentTest.gameTab(screens, "Layla");
        JsonObject two = new JsonObject();
        two.addProperty("gameType", 0);
        two.addProperty("gameMode", 0);
        // These are the same fields PrivateLudoActivityTest.roomInviting sends, but with gameMode
        // 0 instead of 1 and two players instead of four, so Omar waits in a match rather than
        // making a private room.
        two.addProperty("playerMode", 0);
        two.addProperty("gamePeopleNum", 2);
        two.addProperty("betAmountConfigId", 3);
        Player omar = Player.as("u10002");
        omar.call("vivalive-game", "initMatching", two);
        // The match banner is told apart from a room invitation by str_invite_to_play_ludo; the
        // room banner shows str_invite_you_free.
        screens.waitUntil(() -> AppScreens.texts(home).containsAll(Arrays.asList("Omar", home.getString(R.string.str_invite_to_play_ludo))));
        SignIns.tap(home.findViewById(R.id.invite_player_notify_accept));
        GameLudoActivity play = screens.waitFor(GameLudoActivity.class);
        LudoGameBean bean = (LudoGameBean) play.getIntent().getSerializableExtra(GameLudoActivity.LUDO_GAME_PARAMS);
        JsonObject ask = new JsonObject();
        ask.addProperty("userId", "u10002");
        // Omar's current game on the server must be the room the opened game was given, so Layla
        // joined his match and did not start one of her own.
        assertEquals(bean.roomId, omar.call("vivalive-game", "queryUserCurGame", ask).getAsJsonObject().get("roomId").getAsString());
    }

    /**
     * Omar asks strangers into his private room: the push brings free Layla the banner and her tap
     * seats her in his room.
     */
    @Test
    public void strangerInvitationTapJoinsTheRoom() {
        screens = SignIns.home("+966", "500000001");
        HomeActivity home = HomeGameFragmentTest.gameTab(screens, "Layla");
        // Passing a null friend with inviteType 1 asks strangers into the room rather than one
        // named friend.
        PrivateLudoActivityTest.roomInviting(Player.as("u10002"), null, 1);
        screens.waitUntil(() -> AppScreens.texts(home).containsAll(Arrays.asList("Omar", home.getString(R.string.str_invite_you_free))));
        SignIns.tap(home.findViewById(R.id.invite_player_notify_accept));
        PrivateLudoActivity room = screens.waitFor(PrivateLudoActivity.class);
        LudoPrivateView second = room.findViewById(R.id.ludo_private_view2);
        // The first seat holds the owner, Omar, so Layla (u10001) is expected in the second.
        screens.waitUntil(() -> "u10001".equals(second.getUserId()));
    }

    /**
     * A party banner (its own start) shows who invites Layla to chat; her tap matches her into
     * that voice room, and the room opens.
     */
    @Test
    public void partyBannerTapEntersTheRoom() {
        screens = SignIns.home("+966", "500000001");
        // Only the home screen is needed here, not its games tab, because the party banner is
        // built by the test rather than pushed.
        HomeActivity home = screens.waitFor(HomeActivity.class);
        PartyPushBean party = new PartyPushBean();
        party.setNickName("Nour");
        party.setRoomId("200004");
        // Constructing the notifier with the home activity is enough to put the banner into its
        // views, as the check that follows shows.
        new PartyPushNotify(home, party);
        assertEquals(true, AppScreens.texts(home).containsAll(Arrays.asList("Nour", home.getString(R.string.str_invite_to_chat), home.getString(R.string.str_view))));
        SignIns.tap(home.findViewById(R.id.invite_player_notify_accept));
        // Grants what the app asks for on the tap, before the voice room is awaited.
        screens.allowPermissions();
        RoomActivity room = Rooms.entered(screens);
        // The room's name comes from the server; its ID matches the roomId 200004 set on the
        // party.
        screens.waitUntil(() -> AppScreens.texts(room).containsAll(Arrays.asList("Desert Poets", "ID:200004")));
    }
}
