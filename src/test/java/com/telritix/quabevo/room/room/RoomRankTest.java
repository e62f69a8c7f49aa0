/*
 * Checks the room's contribution rank and a seat's gift counter against the seeded gifts. Layla
 * takes seat 0 through the server before Omar signs in and enters. The rank pop-up must show
 * today's senders and totals, then on its Weekly tab it must match queryRoomContributionList with
 * listType 1 as the server returns it. The seat counter is then opened from Layla's seat. shown
 * lays out a pop-up's content at a phone's size before its texts are read.
 */
package com.telritix.quabevo.room.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.telritix.quabevo.AppScreens;
import com.telritix.quabevo.SignIns;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.room.main.RoomActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import backend.Player;

@RunWith(RobolectricTestRunner.class)
public class RoomRankTest {

    @Before
    public void backend() throws Exception {
        Rooms.freshBackend();
    }

    @After
    public void leave() {
        Rooms.leave();
    }

    /**
     * The room's contribution rank counts today's gifts sent in the room (the seed's: Layla 500
     * coins, Omar 50): its total, the senders largest first, and the user's own place; its Weekly
     * tab shows this week's senders and total; a seated user's counter lists who sent her gifts
     * here.
     */
    @Test
    @SuppressWarnings("unchecked")
    public void contributionRankAndSeatCounterComeFromTheRoomsGifts() {
        Player layla = Rooms.inRoom("u10001", "200001");
        // This puts Layla on seat 0 before Omar arrives; the wait for her name there later relies
        // on it.
        layla.call(Rooms.MODULE, "updateSeatInfo", Rooms.json("roomId", "200001", "eventType", 2001, "orderNo", 0));
        AppScreens screens = SignIns.home("+966", "500000002", Rooms.ARABIC);
        RoomActivity room = Rooms.enterFromHome(screens, "Evening Talk");

        SignIns.tap(room.findViewById(R.id.ll_room_list_extrance));
        View rank = shadowOf(AppScreens.app()).getLatestPopupWindow().getContentView();
        screens.waitUntil(() -> shown(rank).containsAll(List.of("Layla", "500", "Omar", "50")));
        // The total is the sum of the two senders: 500 + 50 = 550.
        assertEquals("550", ((TextView) rank.findViewById(R.id.tv_rank_num)).getText().toString());
        List<String> rows = shown(rank);
        // Larger first: Layla's 500 must come before Omar's 50 in the laid-out texts.
        assertTrue(rows.toString(), rows.indexOf("Layla") < rows.indexOf("Omar"));

        TabLayout tabs = rank.findViewById(R.id.tl_rank);
        assertEquals(room.getString(R.string.str_weekly), tabs.getTabAt(1).getText().toString());
        SignIns.tap(tabs.getTabAt(1).view);
        // The weekly names, scores and total are taken from the server rather than written here,
        // so the test holds whatever the week's gifts add up to.
        JsonObject week = Player.as("u10002").call(Rooms.MODULE, "queryRoomContributionList",
                Rooms.json("roomId", "200001", "listType", 1)).getAsJsonObject();
        // The pager's adapter keeps its page views in the field viewList; entry 1 is the page
        // behind tab 1, Weekly.
        View weekly = ((List<View>) ReflectionHelpers.getField(((ViewPager) rank.findViewById(R.id.vp_rank)).getAdapter(), "viewList")).get(1);
        List<String> names = new ArrayList<>();
        List<String> scores = new ArrayList<>();
        for (JsonElement row : week.getAsJsonArray("rankList")) {
            names.add(row.getAsJsonObject().get("nickName").getAsString());
            scores.add(row.getAsJsonObject().get("score").getAsString());
        }
        screens.waitUntil(() -> shown(weekly).containsAll(names) && shown(weekly).containsAll(scores));
        List<String> weekRows = shown(weekly);
        // This assumes at least two weekly senders; names.get(1) throws if the list has fewer.
        assertTrue(weekRows.toString(), weekRows.indexOf(names.get(0)) < weekRows.indexOf(names.get(1)));
        // The same tv_rank_num label now has to show the weekly scoreTotal.
        assertEquals(week.get("scoreTotal").getAsString(), ((TextView) rank.findViewById(R.id.tv_rank_num)).getText().toString());
        shadowOf(AppScreens.app()).getLatestPopupWindow().dismiss();

        screens.waitUntil(() -> "Layla".equals(Rooms.seatName(room, 0)));
        // Tapping seat 0's normal layout opens the counter of gifts sent to Layla in this room.
        SignIns.tap(Rooms.seat(room, 0).findViewById(R.id.ll_micro_normal_layout));
        View counter = shadowOf(AppScreens.app()).getLatestPopupWindow().getContentView();
        // Omar's 50 coins must appear in Layla's counter.
        screens.waitUntil(() -> shown(counter).containsAll(List.of("Omar", "50")));
    }

    /** The texts of a popup's content, laid out as on a phone's screen. */
    private static List<String> shown(View content) {
        // Lists such as a RecyclerView create their rows only during layout, so the content is
        // measured exactly at 1080 by 1920 and laid out before its texts are read.
        content.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        content.layout(0, 0, 1080, 1920);
        return Rooms.texts(content);
    }
}
