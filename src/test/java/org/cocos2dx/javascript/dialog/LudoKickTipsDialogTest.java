/*
 * Drives the app's ludo screens against a local backend to check kick-outs from both sides, being
 * kicked and kicking, plus the rules dialog on the match page. Every test restarts the backend and
 * resets the app's static state first, and closes its screens afterwards. Players are reached
 * through their user ids on the server: Layla is u10001, Omar u10002 and Arjun u10004. Coin
 * balances are read back from the server's accounts.
 */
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

import backend.Accounts;
import backend.BackendServer;
import backend.Player;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "en-rSA")
public class LudoKickTipsDialogTest {

    /**
     * Null until a test signs in, so the After method skips closing when a test fails before that
     * point.
     */
    private AppScreens screens;

    @After
    public void leave() {
        if (screens != null) {
            screens.close();
        }
    }

    @Before
    public void backend() throws Exception {
        // Stopping before starting gives each test a fresh server whatever the previous test left
        // behind.
        BackendServer.stop();
        BackendServer.start();
        // Robolectric keeps static fields between tests, so the open game screen, mode and invite
        // time are reset here.
        HomeGameFragmentTest.newProcess();
    }

    /**
     * The match page's rules button shows the rules with the section outside India; in the game,
     * Omar's 300 coins do not pay the kick that his app is told costs 2000 (config kickOutPayGold);
     * Arjun's India app is told 200, so Arjun kicks Layla out: her game closes and home tells her
     * who did it; the server has her out.
     */
    @Test
    public void rulesAndTheKickNotice() {
        // Registered before sign-in so that binds to this intent within the app's own package are
        // answered during the game.
        AppScreens.serveBinds(new Intent("com.cocosservice.aidl").setPackage(AppScreens.app().getPackageName()));
        screens = SignIns.home("+966", "500000001");
        LudoActivity ludo = LudoActivityTest.randomMatch(screens, "Layla");
        SignIns.tap(ludo.findViewById(R.id.ludo_game_introduce));
        Dialog rules = ShadowDialog.getLatestDialog();
        assertTrue(rules instanceof LudoRuleDialog);
        // The fifth rules section is shown in this Saudi-configured app.
        assertEquals(View.VISIBLE, rules.findViewById(R.id.ludo_rule_5).getVisibility());
        rules.dismiss();

        // The 1300 on the match page marks Layla as waiting, so the fourth request below forms the
        // game with her in it.
        screens.waitUntil(() -> AppScreens.texts(ludo).contains("1300"));
        LudoActivityTest.match("u10002");
        LudoActivityTest.match("u10003");
        JsonObject game = LudoActivityTest.match("u10004");
        screens.waitFor(GameLudoActivity.class);
        JsonObject kick = new JsonObject();
        kick.addProperty("type", 1);
        kick.addProperty("targetUserId", "u10001");
        kick.addProperty("targetAppId", "1001");
        // Omar's kick has to fail on the server, and the error text carries its code.
        IllegalStateException refused = org.junit.Assert.assertThrows(IllegalStateException.class,
                () -> Player.as("u10002").call("vivalive-game", "useGameProperty", kick));
        assertTrue(refused.getMessage(), refused.getMessage().contains("30130005"));
        // The same request sent as Arjun goes through and removes Layla from the game.
        Player.as("u10004").call("vivalive-game", "useGameProperty", kick);

        HomeActivity home = screens.waitFor(HomeActivity.class);
        screens.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof LudoKickTipsDialog
                && AppScreens.texts(home).contains("Arjun kicked you out of the game"));
        JsonObject ask = new JsonObject();
        ask.addProperty("userId", "u10001");
        // The server answers JSON null when the user has no game running.
        assertTrue(Player.as("u10001").call("vivalive-game", "queryUserCurGame", ask).isJsonNull());
        // 2300 is Arjun's balance after his entry fee and his 200-coin kick.
        assertEquals(2300, Accounts.user("u10004").get("gold").getAsInt());
    }

    /**
     * In the game Layla opens Omar's card: its kick tells the 2000 coins that her app is served;
     * she kicks him, pays those 2000 of her 4700 and is told that she kicked him out.
     */
    @Test
    public void kickerPaysThePriceSheIsTold() {
        screens = SignIns.home("+966", "500000001");
        LudoActivityTest.laylasGame(screens);
        GameLudoActivity.handleLudoData(org.cocos2dx.javascript.GameLudoActivityTest.command(10005, "{\"uid\":10002,\"recordId\":1}"));
        // A one-slot array lets the lambda hand the card's view out, since lambdas can only
        // capture effectively final locals.
        android.view.View[] card = new android.view.View[1];
        screens.waitUntil(() -> {
            android.widget.PopupWindow pop = org.robolectric.Shadows.shadowOf(AppScreens.app()).getLatestPopupWindow();
            card[0] = pop == null ? null : pop.getContentView();
            return card[0] != null && AppScreens.texts(card[0]).containsAll(java.util.Arrays.asList("Omar", "Kick out (2000 coins)"));
        });
        SignIns.tap(card[0].findViewById(R.id.ludo_member_kickout_layout));
        Dialog tips = ShadowDialog.getLatestDialog();
        // The dialog's texts are the failure message, so a mismatch shows what was actually
        // written.
        assertTrue(AppScreens.texts(tips.getWindow().getDecorView()).toString(), AppScreens.texts(tips.getWindow().getDecorView()).contains("Spend 2000 coins to kick Omar out"));
        // The confirm button is found by its "Kick out" text.
        SignIns.tap(io.rong.imkit.rongim.Chats.find(tips.getWindow().getDecorView(), "Kick out"));
        screens.waitUntil(() -> "You kicked Omar out of the game".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        // 4700 after the entry fee, minus the 2000 kick, leaves 2700.
        assertEquals(2700, Accounts.user("u10001").get("gold").getAsInt());
        JsonObject ask = new JsonObject();
        ask.addProperty("userId", "u10002");
        // Omar has no current game once the kick is done.
        assertTrue(Player.as("u10002").call("vivalive-game", "queryUserCurGame", ask).isJsonNull());
    }
}
