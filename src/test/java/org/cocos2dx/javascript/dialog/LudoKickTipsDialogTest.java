package org.cocos2dx.javascript.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;
import com.telritix.quabevo.AppScreens;
import com.telritix.quabevo.SignIns;
import com.telritix.quabevo.room.home.HomeActivity;

import org.cocos2dx.javascript.GameLudoActivity;
import org.cocos2dx.javascript.R;
import org.cocos2dx.javascript.ui.HomeGameFragmentTest;
import org.cocos2dx.javascript.ui.LudoActivity;
import org.cocos2dx.javascript.ui.LudoActivityTest;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;
import backend.Player;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "en-rSA")
public class LudoKickTipsDialogTest {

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
     * The match page's rules button shows the rules with the section outside India; in the game,
     * Omar kicks Layla out: her game closes and home tells her who did it; the server has her out.
     */
    @Test
    public void rulesAndTheKickNotice() {
        AppScreens.serveBinds(new Intent("com.cocosservice.aidl").setPackage(AppScreens.app().getPackageName()));
        screens = SignIns.home("+966", "500000001");
        LudoActivity ludo = LudoActivityTest.randomMatch(screens, "Layla");
        SignIns.tap(ludo.findViewById(R.id.ludo_game_introduce));
        Dialog rules = ShadowDialog.getLatestDialog();
        assertTrue(rules instanceof LudoRuleDialog);
        assertEquals(View.VISIBLE, rules.findViewById(R.id.ludo_rule_5).getVisibility());
        rules.dismiss();

        screens.waitUntil(() -> AppScreens.texts(ludo).contains("1300"));
        LudoActivityTest.match("u10002");
        LudoActivityTest.match("u10003");
        JsonObject game = LudoActivityTest.match("u10004");
        screens.waitFor(GameLudoActivity.class);
        JsonObject kick = new JsonObject();
        kick.addProperty("type", 1);
        kick.addProperty("targetUserId", "u10001");
        kick.addProperty("targetAppId", "1001");
        Player.as("u10002").call("vivalive-game", "useGameProperty", kick);

        HomeActivity home = screens.waitFor(HomeActivity.class);
        screens.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof LudoKickTipsDialog
                && AppScreens.texts(home).contains("Omar kicked you out of the game"));
        JsonObject ask = new JsonObject();
        ask.addProperty("userId", "u10001");
        assertTrue(Player.as("u10001").call("vivalive-game", "queryUserCurGame", ask).isJsonNull());
    }
}
