package com.telritix.quabevo.room.gift;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.Spinner;

import com.telritix.quabevo.AppScreens;
import com.telritix.quabevo.SignIns;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.gift_new.LuckyGiftDetailDialog;
import com.telritix.quabevo.room.gift_new.LuckyGiftHistoryFragment;
import com.telritix.quabevo.room.mine.PersonalActivity;
import com.telritix.quabevo.room.room.Rooms;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import backend.BackendServer;
import backend.Player;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class GiftDialogsTest {

    @Before
    public void backend() throws Exception {
        GiftScreens.newProcess();
        BackendServer.stop();
        BackendServer.start();
    }

    /**
     * In the India app the gift sheet's help opens the gift rules; a lucky gift sent from the
     * events tab costs its price times the count and may win the sender that cost times one of
     * the draw's multipliers; the lucky gifts' rank and history show it.
     */
    @Test
    public void giftRulesAndALuckyGift() {
        AppScreens screens = SignIns.home("+91", "9000000003", "हिंदी");
        PersonalActivity layla = GiftScreens.profileFromRanks(screens, "Layla");
        SignIns.tap(layla.findViewById(R.id.ll_send_gift));
        Dialog sheet = ShadowDialog.getLatestDialog();
        View shown = sheet.getWindow().getDecorView();
        GiftScreens.waitForText(screens, shown, "2300");

        SignIns.tap(sheet.findViewById(R.id.iv_help));
        Dialog rules = ShadowDialog.getLatestDialog();
        assertTrue(rules instanceof GiftRuleDialog && rules.isShowing());
        SignIns.tap(rules.findViewById(R.id.gift_rule_ok));
        assertFalse(rules.isShowing());

        GiftScreens.tapText(shown, layla.getString(R.string.str_events));
        GiftScreens.waitForText(screens, shown, "Lucky Clover");
        GiftScreens.tapText(shown, "Lucky Clover");
        ((Spinner) sheet.findViewById(R.id.gift_number)).setSelection(1);
        SignIns.tap(sheet.findViewById(R.id.tv_gift_send));
        screens.waitUntil(() -> !sheet.isShowing());
        long won = GiftScreens.account("u10003").get("gold").getAsLong() - (2300 - 180);
        assertTrue(String.valueOf(won), List.of(0L, 180L, 360L, 900L, 1800L).contains(won));

        // Another user's lucky gift; the lucky gifts' board (no screen opens it: it runs from its
        // own start) ranks the day's senders by the coins they won and lists the user's sends.
        Player.as("u10004").call("vivalive-order", "sendGiftVc", Rooms.json("goodsId", "5", "goodsNum", "1", "receiverUserId", "u10006"));
        LuckyGiftDetailDialog board = new LuckyGiftDetailDialog(layla);
        board.show();
        screens.waitUntil(() -> board.getContentView() != null);
        GiftScreens.waitForText(screens, board.getContentView(), "Arjun");
        assertTrue(AppScreens.texts(board.getContentView()).containsAll(List.of("Priya", "Arjun", String.valueOf(won))));
        GiftScreens.tapText(board.getContentView(), "History");
        screens.waitUntil(() -> board.getChildFragmentManager().getFragments().stream().anyMatch(page ->
                page instanceof LuckyGiftHistoryFragment && GiftScreens.find(page.getView(), "180") != null));

        // The screen turns: the board comes back on its history.
        PersonalActivity turned = (PersonalActivity) screens.recreate(layla);
        LuckyGiftDetailDialog restored = (LuckyGiftDetailDialog) turned.getSupportFragmentManager().findFragmentByTag("LuckyGiftDetailDialog");
        GiftScreens.waitForText(screens, restored.getContentView(), "180");
        restored.dismiss();
    }
}
