package com.telritix.quabevo.room.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.telritix.quabevo.AppScreens;
import com.telritix.quabevo.SignIns;
import com.telritix.quabevo.message.pojo.BoxResultDetailMsg;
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

    /**
     * The box reveal (from its own start: nothing in the app shows it, and the room's box result,
     * push 3015002, reaches no screen): its confirm opens the gift dialog with Layla's award, 5
     * coins, and that closes; a box that gave her nothing shows the other panel.
     */
    @Test
    public void boxRevealShowsTheUsersAward() {
        AppScreens screens = SignIns.home("+966", "500000001");
        Activity home = screens.top();
        BoxGetDialog box = new BoxGetDialog(home, box("{\"userId\":\"u10002\",\"goodsType\":2,\"goodsValue\":1,\"goodsUrl\":\"gift/rose\"},"
                + "{\"userId\":\"u10001\",\"goodsType\":1,\"goodsValue\":5}"));
        box.show();
        SignIns.tap(box.findViewById(R.id.tv_confirm));
        Dialog gift = ShadowDialog.getLatestDialog();
        assertTrue(gift instanceof BoxGiftGetDialog && gift.isShowing());
        assertEquals("x5 ", ((TextView) gift.findViewById(R.id.tv_coins)).getText().toString());
        assertEquals(View.INVISIBLE, gift.findViewById(R.id.iv_pic).getVisibility());
        SignIns.tap(gift.findViewById(R.id.tv_confirm));
        screens.waitUntil(() -> !gift.isShowing() && !box.isShowing());

        Dialog nothing = new BoxGiftGetDialog(home, box("{\"userId\":\"u10002\",\"goodsType\":1,\"goodsValue\":5}"));
        assertEquals(View.GONE, nothing.findViewById(R.id.ll_1).getVisibility());
        assertEquals(View.VISIBLE, nothing.findViewById(R.id.ll_2).getVisibility());
    }

    /** A box's result as the push brings it: level 1 and its awards. */
    private static BoxResultDetailMsg box(String awards) {
        return new Gson().fromJson("{\"roomId\":\"200001\",\"boxLevel\":1,\"awardUsers\":[" + awards + "]}", BoxResultDetailMsg.class);
    }

    /** The coins pop-up (from its own start: nothing in the app shows it) shows the amount and its button closes it. */
    @Test
    public void coinsSuccessShowsTheAmount() {
        AppScreens screens = SignIns.home("+966", "500000001");
        CoinsSuccessDialog coins = new CoinsSuccessDialog(screens.top(), 1500);
        coins.show();
        assertTrue(AppScreens.texts(coins.getWindow().getDecorView()).contains("1500"));
        SignIns.tap(coins.findViewById(R.id.tv_confirm));
        screens.waitUntil(() -> !coins.isShowing());
    }
}
