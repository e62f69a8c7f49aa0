package com.telritix.quabevo.room.pk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telritix.quabevo.AppScreens;
import com.telritix.quabevo.SignIns;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.gift.GiftScreens;
import com.telritix.quabevo.room.gift.RoomGiftPanel;
import com.telritix.quabevo.room.room.Rooms;
import com.telritix.quabevo.room.room.main.RoomActivity;
import com.telritix.service.locator.ServiceLocator;
import com.telritix.service.room.RoomService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import backend.BackendServer;
import backend.Player;

@RunWith(RobolectricTestRunner.class)
public class BattleActivityTest {

    @After
    public void leave() {
        Rooms.leave();
    }

    @Before
    public void backend() throws Exception {
        BackendServer.stop();
        BackendServer.start();
    }

    /**
     * The owner of a room starts a vote battle between the two users on its seats
     * (RoomService.startPk, the ludo game's command 10003, which can't reach a room: README);
     * everyone in the room sees it, the votes move the bars, and when the time is up the side
     * with more votes wins. The device is in India.
     */
    @Test
    @Config(qualifiers = "en-rIN")
    public void seatBattleByVotes() {
        Player layla = PkRooms.applied("u10001", "200002", 1, "u10003");
        Player omar = PkRooms.applied("u10002", "200002", 2, "u10003");
        AppScreens screens = SignIns.home("+91", "9000000003");
        RoomActivity room = PkRooms.fromRanking(screens, 2);
        ServiceLocator.getService(RoomService.class).startPk(room);
        BattleActivity setUp = screens.waitFor(BattleActivity.class);
        pick(screens, setUp.findViewById(R.id.pk_select_left_avatar), 1);
        pick(screens, setUp.findViewById(R.id.pk_select_right_avatar), 2);
        assertEquals("Layla", ((TextView) setUp.findViewById(R.id.pk_select_left_name)).getText().toString());
        SignIns.tap(setUp.findViewById(R.id.pk_confirm));
        screens.waitFor(RoomActivity.class);

        screens.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof BattleDialogIndia);
        Dialog battle = ShadowDialog.getLatestDialog();
        screens.waitUntil(() -> "Omar".equals(text(battle, R.id.battle_user_name_o)));
        SignIns.tap(battle.findViewById(R.id.battle_send_layout));
        screens.waitUntil(() -> "Voted".equals(text(battle, R.id.battle_rule_tv)));
        long pkId = ((BattleDialogIndia) battle).getPkId();
        layla.call("vivalive-activity", "vote", PkRooms.json("pkId", pkId, "targetUser", PkRooms.json("userId", "u10001")));
        omar.call("vivalive-activity", "vote", PkRooms.json("pkId", pkId, "targetUser", PkRooms.json("userId", "u10002")));
        screens.waitUntil(() -> "2".equals(text(battle, R.id.battle_left_poll)) && "1".equals(text(battle, R.id.battle_right_poll)));

        PkRooms.waitLong(screens, () -> battle.findViewById(R.id.battle_end_layout).getVisibility() == View.VISIBLE);
        assertEquals(com.quabevo.activitylib.R.drawable.pk_win, drawn(battle, R.id.battle_end_icon));
        assertEquals(com.quabevo.activitylib.R.drawable.pk_lose, drawn(battle, R.id.battle_end_icon_o));
        battle.dismiss();
    }

    /**
     * While a battle runs in the room (its dialog shows, BattleDialog outside India), a second one is
     * refused and the set-up screen stays with the server's reason. The device is in Saudi Arabia.
     */
    @Test
    @Config(qualifiers = "en-rSA")
    public void secondBattleWhileOneRunsIsRefused() {
        PkRooms.seated("u10002", "200001", 1);
        PkRooms.seated("u10003", "200001", 2);
        AppScreens screens = SignIns.home("+966", "500000001");
        RoomActivity room = PkRooms.fromRanking(screens, 1);
        for (int attempt = 0; attempt < 2; attempt++) {
            ServiceLocator.getService(RoomService.class).startPk(room);
            BattleActivity setUp = screens.waitFor(BattleActivity.class);
            pick(screens, setUp.findViewById(R.id.pk_select_left_avatar), 1);
            pick(screens, setUp.findViewById(R.id.pk_select_right_avatar), 2);
            SignIns.tap(setUp.findViewById(R.id.pk_confirm));
            if (attempt == 0) {
                screens.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof BattleDialog);
            } else {
                screens.waitUntil(() -> "PK in progress".equals(ShadowToast.getTextOfLatestToast()));
                assertEquals(setUp, screens.top());
            }
        }
        PkRooms.shown(BattleDialog.class).dismiss();
        screens.top().finish();
    }

    /**
     * A battle by coins: the gifts that Layla (played through the API) sends to Omar in the room
     * count for his side; his supporters' list ranks her by the coins, and at the end he has won.
     * The device is in India.
     */
    @Test
    @Config(qualifiers = "en-rIN")
    public void seatBattleByCoinsWithSupporters() {
        Player layla = PkRooms.applied("u10001", "200002", 1, "u10003");
        AppScreens screens = SignIns.home("+91", "9000000003");
        Dialog battle = coinBattle(screens);
        layla.call("vivalive-order", "sendGiftVc", PkRooms.json("roomId", "200002", "goodsId", "2", "goodsNum", "3",
                "sendType", 2, "receiverUserId", "u10002"));
        screens.waitUntil(() -> "0".equals(text(battle, R.id.battle_left_poll)) && "30".equals(text(battle, R.id.battle_right_poll)));
        SignIns.tap(battle.findViewById(R.id.support_rank_layout_o));
        screens.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof BattleSupportRankPop);
        Dialog supporters = ShadowDialog.getLatestDialog();
        RecyclerView list = supporters.findViewById(R.id.support_rank_rv);
        screens.waitUntil(() -> PkRooms.row(list, 0) != null);
        assertEquals(Arrays.asList("1", "Layla", "30"), Arrays.asList(text(PkRooms.row(list, 0), R.id.support_rank_sort),
                text(PkRooms.row(list, 0), R.id.support_rank_name), text(PkRooms.row(list, 0), R.id.support_rank_num)));
        supporters.dismiss();

        PkRooms.waitLong(screens, () -> battle.findViewById(R.id.battle_end_layout).getVisibility() == View.VISIBLE);
        assertEquals(com.quabevo.activitylib.R.drawable.pk_lose, drawn(battle, R.id.battle_end_icon));
        assertEquals(com.quabevo.activitylib.R.drawable.pk_win, drawn(battle, R.id.battle_end_icon_o));
        battle.dismiss();
    }

    /**
     * In a battle by coins the owner taps Send under Omar, the right side and the second on the
     * mic: the room's gift sheet opens with Omar chosen, and the 9 Perfumes count for his side.
     * The device is in India.
     */
    @Test
    @Config(qualifiers = "en-rIN")
    public void sendUnderASideGivesToThatSide() {
        PkRooms.applied("u10001", "200002", 1, "u10003");
        AppScreens screens = SignIns.home("+91", "9000000003");
        Dialog battle = coinBattle(screens);
        SignIns.tap(battle.findViewById(R.id.battle_send_layout_o));
        screens.waitUntil(() -> PkRooms.shown(RoomGiftPanel.class) != null);
        RoomGiftPanel sheet = PkRooms.shown(RoomGiftPanel.class);
        GiftScreens.waitForText(screens, sheet.getWindow().getDecorView(), "2300");
        GiftScreens.tapText(sheet.getWindow().getDecorView(), "Perfume");
        ((Spinner) sheet.findViewById(R.id.gift_number)).setSelection(1);
        SignIns.tap(sheet.findViewById(R.id.tv_gift_send));
        screens.waitUntil(() -> "0".equals(text(battle, R.id.battle_left_poll)) && "90".equals(text(battle, R.id.battle_right_poll)));
        battle.dismiss();
    }

    /** Layla (seated by the caller) and Omar on seats 1 and 2 of the owner's room, in a battle by coins: its dialog. */
    private static Dialog coinBattle(AppScreens screens) {
        PkRooms.applied("u10002", "200002", 2, "u10003");
        RoomActivity room = PkRooms.fromRanking(screens, 2);
        ServiceLocator.getService(RoomService.class).startPk(room);
        BattleActivity setUp = screens.waitFor(BattleActivity.class);
        SignIns.tap(setUp.findViewById(R.id.pk_rules_layout));
        SignIns.tap(PkRooms.popup().findViewById(R.id.ll_number_coin));
        pick(screens, setUp.findViewById(R.id.pk_select_left_avatar), 1);
        pick(screens, setUp.findViewById(R.id.pk_select_right_avatar), 2);
        SignIns.tap(setUp.findViewById(R.id.pk_confirm));
        screens.waitFor(RoomActivity.class);
        screens.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof BattleDialogIndia);
        Dialog battle = ShadowDialog.getLatestDialog();
        screens.waitUntil(() -> "Send".equals(text(battle, R.id.battle_rule_tv_o)));
        return battle;
    }

    /** Taps a side's avatar and, in the seat grid that opens, the seat with that number. */
    private static void pick(AppScreens screens, View side, int seat) {
        SignIns.tap(side);
        RecyclerView seats = PkRooms.popup().findViewById(R.id.pk_micro_rv);
        SignIns.tap(PkRooms.row(seats, seat));
        screens.settle();
    }

    private static int drawn(Dialog dialog, int id) {
        return shadowOf(((ImageView) dialog.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
