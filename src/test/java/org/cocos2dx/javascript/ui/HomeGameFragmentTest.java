package org.cocos2dx.javascript.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.telritix.quabevo.AppScreens;
import com.telritix.quabevo.SignIns;
import com.telritix.quabevo.room.home.HomeActivity;

import com.telritix.quabevo.room.start.RoomConnectionManager;

import org.cocos2dx.javascript.GameLudoActivity;
import org.cocos2dx.javascript.R;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.BooleanSupplier;

import backend.BackendServer;
import backend.Player;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "en-rSA")
public class HomeGameFragmentTest {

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
        newProcess();
    }

    /**
     * Robolectric keeps the app's classes from test to test, where each launch is a new process:
     * no game screen open, the four-player mode, no invitation banner shown lately.
     */
    public static void newProcess() {
        GameLudoActivity.instance = null;
        GameLudoActivity.iCocosAidlInterface = null;
        LudoActivity.currentMode = LudoActivity.LUDO_MODE_4;
        Object receiver = ReflectionHelpers.getField(RoomConnectionManager.getInstance(), "messageCallback");
        ReflectionHelpers.setField(receiver, "lastInviteTime", 0L);
    }

    /**
     * The games tab of home, once the app's push channel is logged in (the server counts the user
     * online), with its rows laid out and the user's name shown.
     */
    public static HomeActivity gameTab(AppScreens screens, String name) {
        HomeActivity home = screens.waitFor(HomeActivity.class);
        Player other = Player.as("u10003");
        screens.waitUntil(() -> other.call("vivalive-voice-room", "queryPartyConfig", new JsonObject())
                .getAsJsonObject().get("userCount").getAsInt() > 0);
        SignIns.tap(home.findViewById(R.id.iv_tab_first));
        RecyclerView games = home.findViewById(R.id.home_game_rv);
        screens.waitUntil(() -> name.contentEquals(((TextView) home.findViewById(R.id.home_game_name)).getText())
                && games.getAdapter().getItemCount() > 0);
        games.measure(0, 0);
        games.layout(0, 0, 1000, 4000);
        return home;
    }

    /**
     * Taps a row of the games list until what it opens shows: the list answers once for the tab and
     * once for the page's resume, and a row that the later answer has replaced takes no tap.
     */
    public static void tapGame(AppScreens screens, RecyclerView games, int position, BooleanSupplier opened) {
        screens.waitUntil(() -> {
            games.measure(0, 0);
            games.layout(0, 0, 1000, 4000);
            SignIns.tap(games.findViewHolderForAdapterPosition(position).itemView);
            screens.settle();
            return opened.getAsBoolean();
        });
    }

    /**
     * The games tab shows Layla's account (gold, the diamonds prop), who is online for the party,
     * the game list with the players of each mode, and the open diamond box: a tap opens it and
     * the reward dialog shows the diamonds added; a ludo row opens the enter chooser.
     */
    @Test
    public void gameTabShowsAccountGamesAndOpensTheBox() {
        screens = SignIns.home("+966", "500000001");
        HomeActivity home = gameTab(screens, "Layla");
        assertEquals("5200", ((TextView) home.findViewById(R.id.home_game_gold_num)).getText().toString());
        TextView online = home.findViewById(R.id.tv_user_count);
        screens.waitUntil(() -> "1".contentEquals(online.getText()));
        RecyclerView games = home.findViewById(R.id.home_game_rv);
        assertEquals(2, games.getAdapter().getItemCount());
        TextView players = games.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.game_online_people);
        assertEquals("0 people online", players.getText().toString());

        TextView box = home.findViewById(R.id.home_game_count);
        screens.waitUntil(() -> "Free".contentEquals(box.getText()));
        TextView diamonds = home.findViewById(R.id.home_game_diamond_num);
        for (int i = 0; i < 50; i++) {
            screens.settle();
        }
        int before = Integer.parseInt(diamonds.getText().toString());
        SignIns.tap(home.findViewById(R.id.home_game_count_layout));
        screens.waitUntil(() -> AppScreens.texts(home).contains("x5 "));
        assertEquals(String.valueOf(before + 5), diamonds.getText().toString());
        assertTrue(box.getText().toString(), box.getText().toString().matches("\\d\\d:\\d\\d:\\d\\d|\\d\\d:\\d\\d"));

        tapGame(screens, games, 1, () -> AppScreens.texts(home).containsAll(java.util.Arrays.asList(
                home.getString(R.string.str_ludo_random_match), home.getString(R.string.str_private_mode))));
    }
}
