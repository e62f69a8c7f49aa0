package com.telritix.quabevo.room.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Dialog;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.telritix.quabevo.AppScreens;
import com.telritix.quabevo.SignIns;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.home.HomeActivity;
import com.telritix.quabevo.room.home.RoomListsTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;
import backend.Player;

@RunWith(RobolectricTestRunner.class)
public class UserBonusActivityTest {

    @Before
    public void backend() throws Exception {
        BackendServer.stop();
        BackendServer.start();
    }

    /**
     * Layla's room (grade 3, so 3%) took 550 coins of gifts: her bonus is 16 coins; she claims it,
     * the tips dialog shows it and the page reloads with nothing left; a second claim is refused.
     */
    @Test
    public void claimTheRoomBonusOnce() {
        AppScreens screens = SignIns.home("+966", "500000001");
        HomeActivity home = (HomeActivity) screens.top();
        SignIns.tap(home.findViewById(R.id.iv_tab_forth));
        MineFragment me = RoomListsTest.find(home.getSupportFragmentManager(), MineFragment.class, f -> true);
        RoomListsTest.tapRow(me.getView().findViewById(R.id.mine_top_function_rv), R.id.mine_top_name, "Bonus");
        UserBonusActivity bonus = screens.waitFor(UserBonusActivity.class);
        TextView reward = bonus.findViewById(R.id.bonus_coins_have);
        screens.waitUntil(() -> "16".contentEquals(reward.getText()));
        assertEquals("550", ((TextView) bonus.findViewById(R.id.bonus_coins)).getText().toString());
        assertEquals("3.0%", ((TextView) bonus.findViewById(R.id.bonus_rate)).getText().toString());

        SignIns.tap(bonus.findViewById(R.id.bonus_get));
        screens.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog tips = ShadowDialog.getLatestDialog();
        assertEquals("16", ((TextView) tips.findViewById(R.id.bonus_win_num)).getText().toString());
        screens.waitUntil(() -> "0".contentEquals(reward.getText()));
        JsonObject ao = new JsonObject();
        ao.addProperty("userId", "u10001");
        Player layla = Player.as("u10001");
        assertEquals(5216, layla.call("vivalive-user", "getUserAccountDetail", ao).getAsJsonObject().get("gold").getAsInt());
        try {
            layla.call("vivalive-room", "takeBonus", ao);
            fail("a second claim is refused");
        } catch (IllegalStateException refused) {
            assertTrue(refused.getMessage().contains("30020001"));
        }
    }
}
