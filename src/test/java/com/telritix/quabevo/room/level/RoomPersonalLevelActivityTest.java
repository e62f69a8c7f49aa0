package com.telritix.quabevo.room.level;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.telritix.quabevo.AppScreens;
import com.telritix.quabevo.SignIns;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.gift.GiftScreens;
import com.telritix.quabevo.room.gift.UserGiftPanel;
import com.telritix.quabevo.room.mine.UserLevelChangedDialog;
import com.telritix.quabevo.room.pk.PkRooms;
import com.telritix.quabevo.room.room.Rooms;
import com.telritix.quabevo.room.room.member.MemberInfoDialog;
import com.telritix.quabevo.room.room.Rooms;
import com.telritix.quabevo.room.room.main.RoomActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class RoomPersonalLevelActivityTest {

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
     * The Me tab's Level entry shows the user's level from the experience (the seed's and the
     * gifts sent) toward the next level, then the level of the user's room from the gifts sent in it.
     */
    @Test
    public void levelsFromMeTab() {
        AppScreens screens = SignIns.home("+966", "500000001");
        Activity home = screens.top();
        SignIns.tap(home.findViewById(R.id.iv_tab_forth));
        RecyclerView entries = home.findViewById(R.id.mine_top_function_rv);
        SignIns.tap(row(entries, 1));
        RoomPersonalLevelActivity level = screens.waitFor(RoomPersonalLevelActivity.class);
        View personal = null;
        for (androidx.fragment.app.Fragment page : level.getSupportFragmentManager().getFragments()) {
            personal = page instanceof PersonalLevelFragment ? page.getView() : personal;
        }
        screens.waitUntil(() -> "Lv.12".equals(text(level, R.id.lv_current)));
        assertEquals(Arrays.asList("Lv.13", "EXP 3620/3900", "100"),
                Arrays.asList(text(level, R.id.lv_next), text(level, R.id.cur_exp), text(level, R.id.tv_send_exp_current)));
        assertEquals(92, ((ProgressBar) personal.findViewById(R.id.progressView)).getProgress());

        ((ViewPager) level.findViewById(R.id.level_vp)).setCurrentItem(1);
        screens.waitUntil(() -> "Lv.3".equals(text(level, R.id.room_level_cur_grade)));
        assertEquals(Arrays.asList("Lv.4", "EXP 675/1200", "275/1000"),
                Arrays.asList(text(level, R.id.room_level_next_grade), text(level, R.id.room_level_cur_exp),
                        text(level, R.id.room_level_gift_cur_exp)));
    }

    /**
     * In her room, the owner's room info sheet has a level sign: it opens the levels on the room's
     * page, with the room's level from the gifts sent in it.
     */
    @Test
    public void roomLevelFromRoomInfoSheet() {
        AppScreens screens = SignIns.home("+966", "500000001");
        RoomActivity room = PkRooms.fromRanking(screens, 1);
        SignIns.tap(room.findViewById(R.id.room_info_group));
        screens.waitUntil(() -> PkRooms.popup().findViewById(R.id.iv_room_why) != null);
        SignIns.tap(PkRooms.popup().findViewById(R.id.iv_room_why));
        RoomPersonalLevelActivity level = screens.waitFor(RoomPersonalLevelActivity.class);
        assertEquals(1, ((ViewPager) level.findViewById(R.id.level_vp)).getCurrentItem());
        screens.waitUntil(() -> "Lv.3".equals(text(level, R.id.room_level_cur_grade)));
        assertEquals("EXP 675/1200", text(level, R.id.room_level_cur_exp));
    }

    /**
     * In her room, Layla sends a Castle from the card of the user on a seat: its experience lifts
     * her past the next level, the backend says so, the level-up dialog shows and its "see more"
     * opens her levels at the new one. The device is in Saudi Arabia, where the push channel
     * connects.
     */
    @Test
    @Config(qualifiers = "en-rSA")
    public void levelUpDialogAfterAGift() {
        PkRooms.seated("u10002", "200001", 1);
        AppScreens screens = SignIns.home("+966", "500000001");
        RoomActivity room = PkRooms.fromRanking(screens, 1);
        screens.waitUntil(() -> PkRooms.seat(room, 1) != null && AppScreens.texts(PkRooms.seat(room, 1)).contains("Omar"));
        SignIns.tap(PkRooms.seat(room, 1));
        screens.waitUntil(() -> PkRooms.shown(MemberInfoDialog.class) != null);
        SignIns.tap(PkRooms.shown(MemberInfoDialog.class).findViewById(R.id.ll_send_gift));
        screens.waitUntil(() -> PkRooms.shown(UserGiftPanel.class) != null);
        Dialog sheet = PkRooms.shown(UserGiftPanel.class);
        View shown = sheet.getWindow().getDecorView();
        GiftScreens.waitForText(screens, shown, "Omar");
        GiftScreens.tapText(shown, room.getString(R.string.str_box));
        GiftScreens.tapText(shown, "Castle");
        SignIns.tap(sheet.findViewById(R.id.tv_gift_send));

        screens.waitUntil(() -> PkRooms.shown(UserLevelChangedDialog.class) != null);
        SignIns.tap(PkRooms.shown(UserLevelChangedDialog.class).findViewById(R.id.tv_see_more));
        RoomPersonalLevelActivity level = screens.waitFor(RoomPersonalLevelActivity.class);
        screens.waitUntil(() -> "Lv.13".equals(text(level, R.id.lv_current)));
        assertEquals("EXP 4020/4550", text(level, R.id.cur_exp));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static View row(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 10_000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
