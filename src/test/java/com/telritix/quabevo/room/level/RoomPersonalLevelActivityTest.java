package com.telritix.quabevo.room.level;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.telritix.quabevo.AppScreens;
import com.telritix.quabevo.SignIns;
import com.telritix.quabevo.room.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class RoomPersonalLevelActivityTest {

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

    /** A user who owns no room: the room page gets no level and keeps its empty fields. */
    @Test
    public void userWithoutRoomHasNoRoomLevel() {
        AppScreens screens = SignIns.home("+966", "500000002");
        RoomPersonalLevelActivity.start(screens.top(), 1);
        RoomPersonalLevelActivity level = screens.waitFor(RoomPersonalLevelActivity.class);
        screens.waitUntil(() -> "Lv.4".equals(text(level, R.id.lv_current)));
        assertEquals("EXP 410/500", text(level, R.id.cur_exp));
        assertEquals("", text(level, R.id.room_level_cur_grade));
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
