package com.telritix.quabevo.room.pk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telritix.quabevo.AppScreens;
import com.telritix.quabevo.SignIns;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.room.main.RoomActivity;
import com.telritix.service.locator.ServiceLocator;
import com.telritix.service.room.RoomService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;
import backend.Player;

@RunWith(RobolectricTestRunner.class)
public class BattleActivityTest {

    @Before
    public void backend() throws Exception {
        BackendServer.stop();
        BackendServer.start();
    }

    /**
     * The owner of a room starts a vote battle between the two users on its seats (the room's PK
     * entry, RoomService.startPk); everyone in the room sees it, the votes move the bars, and when
     * the time is up the side with more votes wins. The device is in India.
     */
    @Test
    @Config(qualifiers = "en-rIN")
    public void seatBattleByVotes() {
        Player layla = PkRooms.seated("u10001", "200002", 1);
        Player omar = PkRooms.seated("u10002", "200002", 2);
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
        long pkId = ((BattleDialogIndia) battle).getPkId();
        layla.call("vivalive-activity", "vote", PkRooms.json("pkId", pkId, "targetUser", PkRooms.json("userId", "u10001")));
        omar.call("vivalive-activity", "vote", PkRooms.json("pkId", pkId, "targetUser", PkRooms.json("userId", "u10002")));
        screens.waitUntil(() -> "2".equals(text(battle, R.id.battle_left_poll)) && "1".equals(text(battle, R.id.battle_right_poll)));
        assertEquals("Voted", text(battle, R.id.battle_rule_tv));

        PkRooms.waitLong(screens, () -> battle.findViewById(R.id.battle_end_layout).getVisibility() == View.VISIBLE);
        assertEquals(com.quabevo.activitylib.R.drawable.pk_win, drawn(battle, R.id.battle_end_icon));
        assertEquals(com.quabevo.activitylib.R.drawable.pk_lose, drawn(battle, R.id.battle_end_icon_o));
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
}
