package org.cocos2dx.javascript.ui;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.telritix.quabevo.AppScreens;
import com.telritix.quabevo.SignIns;
import com.telritix.quabevo.room.home.HomeActivity;

import org.cocos2dx.javascript.GameLudoActivity;
import org.cocos2dx.javascript.R;
import org.cocos2dx.javascript.bean.LudoGameBean;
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
public class LudoActivityTest {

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

    /** The classic row of the games tab, then "Random match" in the enter chooser. */
    public static LudoActivity randomMatch(AppScreens screens, String name) {
        HomeActivity home = HomeGameFragmentTest.gameTab(screens, name);
        RecyclerView games = home.findViewById(R.id.home_game_rv);
        HomeGameFragmentTest.tapGame(screens, games, 0,
                () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.random_match) != null);
        SignIns.tap(ShadowDialog.getLatestDialog().findViewById(R.id.random_match));
        return screens.waitFor(LudoActivity.class);
    }

    /**
     * Layla's random match from the games tab, joined by Omar, Priya and Arjun: returns the game
     * once her game screen shows.
     */
    public static JsonObject laylasGame(AppScreens screens) {
        randomMatch(screens, "Layla");
        screens.waitUntil(() -> AppScreens.texts(screens.top()).contains("1300"));
        match("u10002");
        match("u10003");
        JsonObject game = match("u10004");
        screens.waitFor(GameLudoActivity.class);
        return game;
    }

    /** Another player asks for the same game: four players, the classic mode's entry fee. */
    public static JsonObject match(String userId) {
        JsonObject ao = new JsonObject();
        ao.addProperty("userId", userId);
        ao.addProperty("gameType", 0);
        ao.addProperty("gameMode", 0);
        ao.addProperty("playerMode", 0);
        ao.addProperty("gamePeopleNum", 4);
        ao.addProperty("betAmountConfigId", 3);
        com.google.gson.JsonElement game = Player.as(userId).call("vivalive-game", "initMatching", ao);
        return game.isJsonNull() ? null : game.getAsJsonObject();
    }

    /**
     * Random match from the games tab: Layla waits on the match page of a four-player game; when
     * three others ask for the same game it forms, she hears it by push and her game screen opens
     * on the game's room; the entry fee has left her account.
     */
    @Test
    public void randomMatchOpensTheGameWhenFourAreIn() {
        screens = SignIns.home("+966", "500000001");
        LudoActivity ludo = randomMatch(screens, "Layla");
        screens.waitUntil(() -> AppScreens.texts(ludo).contains("1300"));
        match("u10002");
        match("u10003");
        JsonObject game = match("u10004");
        GameLudoActivity play = screens.waitFor(GameLudoActivity.class);
        LudoGameBean bean = (LudoGameBean) play.getIntent().getSerializableExtra(GameLudoActivity.LUDO_GAME_PARAMS);
        assertEquals(game.get("roomId").getAsString(), bean.roomId);
        assertEquals(4700, Accounts.user("u10001").get("gold").getAsInt());
    }

    /** Yusuf's 200 coins do not pay the 500 of the game: the refusal opens the coins pop-up. */
    @Test
    public void tooFewCoinsOpensTheCoinsPopup() {
        screens = SignIns.home("+966", "500000004");
        LudoActivity ludo = randomMatch(screens, "Yusuf");
        screens.waitUntil(() -> AppScreens.texts(ludo).contains(ludo.getString(com.telritix.quabevo.room.R.string.str_insufficient_ccurrent_coins)));
    }

    /**
     * In the India app a man's random ludo first shows his free match cards of the day; using one
     * opens the quick match with his seat, and closing it cancels the match on the server.
     */
    @Test
    @Config(qualifiers = "en-rIN")
    public void indiaMatchCardOpensTheQuickMatch() {
        screens = SignIns.home("+91", "9000000004");
        HomeActivity home = screens.waitFor(HomeActivity.class);
        screens.waitUntil(() -> home.findViewById(R.id.random_ludo_game_layout) != null);
        SignIns.tap(home.findViewById(R.id.random_ludo_game_layout));
        screens.waitUntil(() -> AppScreens.texts(home).containsAll(java.util.Arrays.asList("Match Card x3", "(1/3)")));
        SignIns.tap(ShadowDialog.getLatestDialog().findViewById(R.id.mode_ludo_quick));
        screens.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof org.cocos2dx.javascript.ludo.QuickLudoDialog
                && AppScreens.texts(home).contains("Arjun"));
        screens.waitUntil(() -> playersMatching() == 1);
        Dialog quick = ShadowDialog.getLatestDialog();
        SignIns.tap(quick.findViewById(R.id.classic_ludo_close));
        screens.waitUntil(() -> !quick.isShowing() && playersMatching() == 0);
    }

    /**
     * Arjun's three free cards of the day went in three quick games: his random ludo, unpaid,
     * offers the first-recharge pack of the server instead of a match.
     */
    @Test
    @Config(qualifiers = "en-rIN")
    public void usedUpCardsOfferTheFirstRecharge() {
        JsonObject quick = new JsonObject();
        quick.addProperty("gameType", 0);
        quick.addProperty("gameMode", 0);
        quick.addProperty("playerMode", 2);
        quick.addProperty("gamePeopleNum", 4);
        String[] players = {"u10001", "u10002", "u10003", "u10004"};
        for (int round = 0; round < 3; round++) {
            JsonElement game = null;
            for (String player : players) {
                game = Player.as(player).call("vivalive-game", "initMatching", quick);
            }
            for (int i = 0; i < 3; i++) { // the last one's answer is the game formed
                Player.as(players[i]).call("vivalive-game", "quitLudo", game.getAsJsonObject());
            }
        }
        screens = SignIns.home("+91", "9000000004");
        HomeActivity home = screens.waitFor(HomeActivity.class);
        screens.waitUntil(() -> home.findViewById(R.id.random_ludo_game_layout) != null);
        SignIns.tap(home.findViewById(R.id.random_ludo_game_layout));
        screens.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof org.cocos2dx.javascript.ludo.LudoMatchFirstRechargeDialog
                && AppScreens.texts(home).containsAll(java.util.Arrays.asList("x3", "x500", "7Days")));
        assertEquals(0, playersMatching());
    }

    /**
     * The match page in the India app, from its own start (the app takes India users to the match
     * dialogs): its mode page gives the day's diamonds with the reward dialog. Priya picks the heart
     * mode (no bet; the match coins, as the confirmation says) and waits for a boy on the two-seat
     * page; Kabir asks for the same, the game page opens and the match coins have left her account.
     * The game over without another round closes the page.
     */
    @Test
    @Config(qualifiers = "en-rIN")
    public void indiaModePageGivesTheDailyDiamondsAndMatchesInHeartMode() {
        screens = SignIns.home("+91", "9000000003");
        LudoActivity.createActivity(screens.top(), false, 0, 0, 0);
        LudoActivity ludo = screens.waitFor(LudoActivity.class);
        screens.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof LudoRewardDialog
                && AppScreens.texts(ludo).stream().anyMatch(text -> text.trim().equals("x3")));
        ShadowDialog.getLatestDialog().dismiss();

        SignIns.tap(ludo.findViewById(R.id.india_mode_heart));
        assertEquals("0", ((android.widget.TextView) ludo.findViewById(R.id.india_mode_bet_num)).getText().toString());
        SignIns.tap(ludo.findViewById(R.id.india_mode_game_start));
        screens.waitUntil(() -> AppScreens.texts(ludo).contains("Spend 10 coins to match a boy"));
        SignIns.tap(ShadowDialog.getLatestDialog().findViewById(com.telritix.quabevo.common.R.id.tv_custom_tips_confirm));
        screens.waitUntil(() -> ludo.findViewById(R.id.ludo_mode_2_layout) != null
                && ludo.findViewById(R.id.ludo_mode_2_layout).getVisibility() == android.view.View.VISIBLE
                && AppScreens.texts(ludo).contains("Priya") && playersMatching() == 1);

        JsonObject heart = new JsonObject();
        heart.addProperty("gameType", 0);
        heart.addProperty("gameMode", 0);
        heart.addProperty("playerMode", 3);
        heart.addProperty("gamePeopleNum", 2);
        heart.addProperty("betAmountConfigId", 3);
        String roomId = Player.as("u10011").call("vivalive-game", "initMatching", heart).getAsJsonObject().get("roomId").getAsString();
        LudoDetailsActivity page = screens.waitFor(LudoDetailsActivity.class);
        assertEquals(roomId, page.getIntent().getStringExtra("roomId"));
        assertEquals(2290, Accounts.user("u10003").get("gold").getAsInt());

        LudoWebInterface game = (LudoWebInterface) org.robolectric.Shadows.shadowOf((android.webkit.WebView) page.findViewById(R.id.ludo_details_webview))
                .getJavascriptInterface("gameJs");
        game.handleLudoData("{\"cmd\":10004,\"data\":\"{\\\"replay\\\":0}\"}");
        screens.waitUntil(page::isFinishing);
    }

    /** Players of the classic ludo mode on the server: those waiting for a match or playing. */
    public static int playersMatching() {
        return Player.as("u10001").call("vivalive-game", "queryGameInfoList", new JsonObject()).getAsJsonArray()
                .get(0).getAsJsonObject().getAsJsonArray("gameMode").get(0).getAsJsonObject().get("playersNum").getAsInt();
    }
}
