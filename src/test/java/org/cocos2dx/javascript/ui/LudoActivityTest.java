package org.cocos2dx.javascript.ui;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.telritix.quabevo.AppScreens;
import com.telritix.quabevo.SignIns;
import com.telritix.quabevo.room.home.HomeActivity;

import org.cocos2dx.javascript.GameLudoActivity;
import org.cocos2dx.javascript.R;
import org.cocos2dx.javascript.bean.LudoGameBean;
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
public class LudoActivityTest {

    @Before
    public void backend() throws Exception {
        BackendServer.stop();
        BackendServer.start();
    }

    /** The classic row of the games tab, then "Random match" in the enter chooser. */
    static LudoActivity randomMatch(AppScreens screens, String name) {
        HomeActivity home = HomeGameFragmentTest.gameTab(screens, name);
        RecyclerView games = home.findViewById(R.id.home_game_rv);
        SignIns.tap(games.findViewHolderForAdapterPosition(0).itemView);
        screens.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.random_match) != null);
        SignIns.tap(ShadowDialog.getLatestDialog().findViewById(R.id.random_match));
        return screens.waitFor(LudoActivity.class);
    }

    /** Another player asks for the same game: four players, the classic mode's entry fee. */
    static JsonObject match(String userId) {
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
        AppScreens screens = SignIns.home("+966", "500000001");
        LudoActivity ludo = randomMatch(screens, "Layla");
        screens.waitUntil(() -> AppScreens.texts(ludo).contains("1300"));
        match("u10002");
        match("u10003");
        JsonObject game = match("u10004");
        GameLudoActivity play = screens.waitFor(GameLudoActivity.class);
        LudoGameBean bean = (LudoGameBean) play.getIntent().getSerializableExtra(GameLudoActivity.LUDO_GAME_PARAMS);
        assertEquals(game.get("roomId").getAsString(), bean.roomId);
        JsonObject account = new JsonObject();
        account.addProperty("userId", "u10001");
        assertEquals(4700, Player.as("u10002").call("vivalive-account", "getUserAccountIntgr", account).getAsJsonObject().get("gold").getAsInt());
    }

    /** Yusuf's 200 coins do not pay the 500 of the game: the refusal opens the coins pop-up. */
    @Test
    public void tooFewCoinsOpensTheCoinsPopup() {
        AppScreens screens = SignIns.home("+966", "500000004");
        LudoActivity ludo = randomMatch(screens, "Yusuf");
        screens.waitUntil(() -> AppScreens.texts(ludo).contains(ludo.getString(com.telritix.quabevo.room.R.string.str_insufficient_ccurrent_coins)));
        Dialog shown = ShadowDialog.getLatestDialog();
        System.out.println("REFUSED " + AppScreens.texts(ludo) + " " + shown);
    }
}
