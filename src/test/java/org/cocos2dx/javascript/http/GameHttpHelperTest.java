package org.cocos2dx.javascript.http;

import static org.junit.Assert.assertEquals;


import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.telritix.quabevo.AppScreens;
import com.telritix.quabevo.SignIns;
import com.telritix.quabevo.room.home.HomeActivity;
import com.telritix.quabevo.room.purchase.PurchaseActivity;

import org.cocos2dx.javascript.R;
import org.cocos2dx.javascript.ui.HomeGameFragmentTest;
import org.cocos2dx.javascript.ui.LudoDetailsActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.BackendServer;
import backend.Player;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "en-rSA")
public class GameHttpHelperTest {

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
     * The games tab's diamond button opens the purchase screen on its diamonds page, which lists
     * the exchange offers of the game API (the exchange itself: DiamondExchangeTest).
     */
    @Test
    public void gamesTabDiamondButtonListsTheExchangeOffers() {
        screens = SignIns.home("+966", "500000001");
        HomeActivity home = HomeGameFragmentTest.gameTab(screens, "Layla");
        SignIns.tap(home.findViewById(R.id.home_game_diamond_add));
        PurchaseActivity purchase = screens.waitFor(PurchaseActivity.class);
        screens.waitUntil(() -> offers(purchase) != null && offers(purchase).getAdapter().getItemCount() == 3);
        assertEquals(1, ((androidx.viewpager.widget.ViewPager) purchase.findViewById(R.id.purchase_vp)).getCurrentItem());
    }

    /**
     * In the India app, Priya's quick game of four is on when she starts the app again, signed in:
     * home asks the game API and reopens the game's page on her room.
     */
    @Test
    @Config(qualifiers = "en-rIN")
    public void indiaHomeReopensTheGameInPlay() {
        JsonObject quick = new JsonObject();
        quick.addProperty("gameType", 0);
        quick.addProperty("gameMode", 0);
        quick.addProperty("playerMode", 2);
        quick.addProperty("gamePeopleNum", 4);
        SignIns.home("+91", "9000000003").close();
        JsonElement game = null;
        for (String player : new String[]{"u10001", "u10002", "u10004", "u10003"}) {
            game = Player.as(player).call("vivalive-game", "initMatching", quick);
        }
        screens = AppScreens.launch();
        LudoDetailsActivity page = screens.waitFor(LudoDetailsActivity.class);
        assertEquals(game.getAsJsonObject().get("roomId").getAsString(), page.getIntent().getStringExtra("roomId"));
    }

    /** The diamonds page's list of offers (the shown page's list). */
    private static RecyclerView offers(PurchaseActivity purchase) {
        for (androidx.fragment.app.Fragment page : purchase.getSupportFragmentManager().getFragments()) {
            if (page instanceof com.telritix.quabevo.room.purchase.DimondPayFragment && page.getView() != null) {
                return page.getView().findViewById(R.id.recyclerView);
            }
        }
        return null;
    }
}
