package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.telritix.quabevo.AppScreens;
import com.telritix.quabevo.SignIns;
import com.telritix.quabevo.room.home.HomeActivity;

import org.cocos2dx.javascript.bean.LudoGameBean;
import org.cocos2dx.javascript.ui.HomeGameFragmentTest;
import org.cocos2dx.javascript.ui.LudoActivityTest;
import org.cocos2dx.javascript.ui.LudoDetailsActivity;
import org.cocos2dx.javascript.ui.LudoWebInterface;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

import backend.BackendServer;
import backend.Player;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "en-rSA")
public class GameLudoActivityTest {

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

    /** What the app handed the game's scripts (the engine stand-in logs each one). */
    static List<String> scripts() {
        return ShadowLog.getLogsForTag("Cocos2dxJavascriptJavaBridge").stream()
                .map(log -> log.msg.substring(log.msg.indexOf(": ") + 2)).collect(Collectors.toList());
    }

    /** A command of the game, as its script sends it to the app: {cmd, data (a JSON string)}. */
    public static String command(int cmd, String data) {
        JsonObject command = new JsonObject();
        command.addProperty("cmd", cmd);
        command.addProperty("data", data);
        return command.toString();
    }

    static JsonElement ask(String userId, String method, String key, String value) {
        JsonObject ao = new JsonObject();
        ao.addProperty(key, value);
        return Player.as(userId).call("vivalive-game", method, ao);
    }

    /**
     * The native game: it sets its sound as Layla left it (her mic on, the others' voices and the
     * game sound off) and, loaded, gets her login and those mic and voice states back from the app,
     * which keeps the game sound for the next game. A player's card shows who it is; a purchase
     * tells the game to refresh the coins. Its rules command opens the rules; its back command
     * asks, and Exit quits the game on the server and takes her home, where the entry fee is gone.
     * When the others leave, the last one wins the pot and Layla's record counts the round.
     */
    @Test
    public void nativeGameGetsItsAnswersAndExitQuits() {
        screens = SignIns.home("+966", "500000001");
        JsonObject game = LudoActivityTest.laylasGame(screens);
        GameLudoActivity play = (GameLudoActivity) screens.top();
        String roomId = game.get("roomId").getAsString();

        GameLudoActivity.handleLudoData(command(10001, "{\"state\":1}"));
        GameLudoActivity.handleLudoData(command(10007, "{\"open\":0}"));
        GameLudoActivity.handleLudoData(command(10012, "{\"state\":0}"));
        GameLudoActivity.handleLudoData(command(99999, "{\"code\":200}"));
        screens.waitUntil(() -> scripts().stream().anyMatch(s -> s.startsWith("window.handleGameJsData(9999,")
                && s.contains("\"userId\":\"u10001\"") && s.contains("\"roomId\":\"" + roomId + "\"") && s.contains("\"gameRole\":1"))
                && scripts().containsAll(java.util.Arrays.asList("window.handleGameJsData(10008,1)", "window.handleGameJsData(10011,0)")));
        assertEquals(0, org.cocos2dx.javascript.contsant.LudoUtils.getGameVoiceState());

        GameLudoActivity.handleLudoData(command(10005, "{\"uid\":10002,\"recordId\":1}"));
        screens.waitUntil(() -> {
            android.widget.PopupWindow card = shadowOf(AppScreens.app()).getLatestPopupWindow();
            return card != null && AppScreens.texts(card.getContentView()).containsAll(java.util.Arrays.asList("Omar", "ID:10002"))
                    && card.getContentView().findViewById(R.id.ludo_member_add_friend).getVisibility() == View.VISIBLE;
        });
        shadowOf(AppScreens.app()).getLatestPopupWindow().dismiss();
        AppScreens.app().sendBroadcast(new Intent(org.cocos2dx.javascript.present.GameLudoPresent.REFRESH_GOLD_BROAD));
        screens.waitUntil(() -> scripts().contains("window.handleGameJsData(10000)"));
        GameLudoActivity.handleLudoData(command(10009, "{}"));
        screens.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof org.cocos2dx.javascript.dialog.LudoRuleDialog);
        ShadowDialog.getLatestDialog().dismiss();

        GameLudoActivity.handleLudoData(command(14444, "{}"));
        screens.waitUntil(() -> AppScreens.texts(play).contains(play.getString(R.string.str_exit_game_tips)));
        SignIns.tap(ShadowDialog.getLatestDialog().findViewById(com.telritix.quabevo.common.R.id.tv_custom_tips_cancel));
        HomeActivity home = screens.waitFor(HomeActivity.class);
        assertTrue(ask("u10001", "queryUserCurGame", "userId", "u10001").isJsonNull());
        SignIns.tap(home.findViewById(R.id.iv_tab_first));
        screens.waitUntil(() -> "4700".contentEquals(((TextView) home.findViewById(R.id.home_game_gold_num)).getText()));

        ask("u10002", "quitLudo", "roomId", roomId);
        ask("u10003", "quitLudo", "roomId", roomId);
        JsonObject record = ask("u10001", "queryUserGameWinRatio", "userId", "u10001").getAsJsonObject();
        assertEquals(1, record.get("totalTimes").getAsInt());
        assertEquals(0, record.get("winTimes").getAsInt());
        assertEquals(1, ask("u10004", "queryUserGameWinRatio", "userId", "u10004").getAsJsonObject().get("winTimes").getAsInt());
    }

    /**
     * In the India app ludo is the web game (its config): Priya's quick match opens the game page
     * for her room; the page's rules command shows the India rules, a purchase tells the page to
     * refresh the coins, and leaving through the close button quits at the game's server.
     */
    @Test
    @Config(qualifiers = "en-rIN")
    public void webGameOpensThePageAndItsCommandsAnswer() {
        screens = SignIns.home("+91", "9000000003");
        HomeActivity home = screens.waitFor(HomeActivity.class);
        screens.waitUntil(() -> home.findViewById(R.id.random_ludo_game_layout) != null);
        SignIns.tap(home.findViewById(R.id.random_ludo_game_layout));
        screens.waitUntil(() -> LudoActivityTest.playersMatching() == 1);
        JsonObject quick = new JsonObject();
        quick.addProperty("gameType", 0);
        quick.addProperty("gameMode", 0);
        quick.addProperty("playerMode", 2);
        quick.addProperty("gamePeopleNum", 4);
        quick.addProperty("betAmountConfigId", 3);
        Player.as("u10002").call("vivalive-game", "initMatching", quick);
        Player.as("u10001").call("vivalive-game", "initMatching", quick);
        String roomId = Player.as("u10004").call("vivalive-game", "initMatching", quick).getAsJsonObject().get("roomId").getAsString();

        LudoDetailsActivity page = screens.waitFor(LudoDetailsActivity.class);
        WebView web = page.findViewById(R.id.ludo_details_webview);
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.startsWith("https://game.example/ludo/index.html?appId=1002&uid=10003&userId=u10003&roomId=" + roomId + "&token="));
        LudoWebInterface game = (LudoWebInterface) shadowOf(web).getJavascriptInterface("gameJs");
        game.handleLudoData(command(10009, "{}"));
        screens.waitUntil(() -> AppScreens.texts(page).containsAll(java.util.Arrays.asList("Classic", "Quick")));
        ShadowDialog.getLatestDialog().dismiss();
        org.greenrobot.eventbus.EventBus.getDefault().post("purchaseSuccess");
        screens.waitUntil(() -> "javascript:window.handleGameJsData(10000)".equals(shadowOf(web).getLastEvaluatedJavascript()));

        SignIns.tap(page.findViewById(R.id.ludo_details_close));
        SignIns.tap(ShadowDialog.getLatestDialog().findViewById(com.telritix.quabevo.common.R.id.tv_custom_tips_cancel));
        screens.waitUntil(() -> page.isFinishing() && ask("u10003", "queryUserCurGame", "userId", "u10003").isJsonNull());
    }
}
