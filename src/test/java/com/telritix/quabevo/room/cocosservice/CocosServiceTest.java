/*
 * Checks that a ludo game's replay command closes the game screen and starts a new match through
 * the app's bound game service. The test registers the service intent for binding, signs in and
 * starts a game. It makes the other three players quit through the backend so the signed-in player
 * wins the pot. It then passes the replay command to the game screen's static handler. Finally it
 * waits for the match screen, the old game screen finishing and exactly one matching request under
 * way.
 */
package com.telritix.quabevo.room.cocosservice;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.telritix.quabevo.AppScreens;
import com.telritix.quabevo.SignIns;

import org.cocos2dx.javascript.GameLudoActivity;
import org.cocos2dx.javascript.ProcessUtil;
import org.cocos2dx.javascript.ui.HomeGameFragmentTest;
import org.cocos2dx.javascript.ui.LudoActivity;
import org.cocos2dx.javascript.ui.LudoActivityTest;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.Accounts;
import backend.BackendServer;
import backend.Player;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "en-rSA")
public class CocosServiceTest {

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

    /**
     * The game screen binds the game service by its action; when the others have left and Layla
     * has won the pot, the game's "play again" closes the screen and, through the service, home
     * starts her next random match. The app runs in its own process name.
     */
    @Test
    public void playAgainGoesThroughTheGameService() {
        // The game service's action, pinned to the app's own package, is registered for binding
        // before any screen tries to bind it.
        AppScreens.serveBinds(new Intent("com.cocosservice.aidl").setPackage(AppScreens.app().getPackageName()));
        screens = SignIns.home("+966", "500000001");
        String roomId = LudoActivityTest.laylasGame(screens).get("roomId").getAsString();
        GameLudoActivity play = (GameLudoActivity) screens.top();
        // All three other players quit, leaving u10001 the only one in the game.
        for (String other : new String[]{"u10002", "u10003", "u10004"}) {
            JsonObject quit = new JsonObject();
            quit.addProperty("roomId", roomId);
            Player.as(other).call("vivalive-game", "quitLudo", quit);
        }
        // 6700 is the signed-in user's gold after taking the pot, checked before the replay.
        assertEquals(6700, Accounts.user("u10001").get("gold").getAsInt());

        JsonObject replay = new JsonObject();
        replay.addProperty("cmd", 10004);
        // The data field is itself a JSON string, so the payload nests JSON as text inside JSON.
        replay.addProperty("data", "{\"replay\":1}");
        GameLudoActivity.handleLudoData(replay.toString());
        LudoActivity again = screens.waitFor(LudoActivity.class);
        // Both conditions share one wait: the old game screen finishing and exactly one match
        // being searched for.
        screens.waitUntil(() -> play.isFinishing() && LudoActivityTest.playersMatching() == 1);
        // The current process name must equal the package name, the app's main process.
        assertEquals(AppScreens.app().getPackageName(), ProcessUtil.getCurrentProcessName(AppScreens.app()));
    }
}
