package com.telritix.quabevo.room.rank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.telritix.quabevo.AppScreens;
import com.telritix.quabevo.SignIns;
import com.telritix.quabevo.common.user.AppConfig;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.mine.PersonalActivity;
import com.telritix.quabevo.room.pk.PkRooms;
import com.telritix.quabevo.room.rank.cp.CpRankFragment;
import com.telritix.quabevo.room.rank.cp.CpRankFragments;
import com.telritix.quabevo.room.rank.famous.IndiaUserCharmerFragment;
import com.telritix.quabevo.room.rank.famous.IndiaUserContributorFragment;
import com.telritix.quabevo.room.rank.famous.UserFamousDetailFragment;
import com.telritix.quabevo.room.rank.famous.UserFamousFragment;
import com.telritix.quabevo.room.rank.famous.UserFamousFragments;
import com.telritix.quabevo.room.rank.room.RoomRankFragment;
import com.telritix.quabevo.room.rank.room.RoomRankFragments;
import com.telritix.quabevo.room.room.Rooms;
import com.telritix.quabevo.room.room.main.RoomActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.IntFunction;

import backend.BackendServer;
import backend.Player;

@RunWith(RobolectricTestRunner.class)
public class RankActivityTest {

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
     * Home's ranking header opens the rankings: today's senders (exp from the coins they sent),
     * rooms (coins sent in them) and CP couples (coins sent to each other) as the backend's gifts
     * give them, the signed-in user's own row below; yesterday's list is another; the tips page
     * opens on the tab shown; a tap on the own row opens that user, a tap on the second room of
     * the podium takes her into that room.
     */
    @Test
    public void rankingsFromHome() {
        AppScreens screens = SignIns.home("+966", "500000001");
        RankActivity rank = open(screens, R.id.rl_rank_famous);

        View wealth = page(rank, UserFamousFragment.class, "listType", 0);
        screens.waitUntil(() -> "Layla".equals(text(wealth, R.id.tv_first_name)));
        assertEquals(Arrays.asList("Layla", "100", "Omar", "10", "Priya", "4", "1"), podium(wealth, R.id.user_famous_item_sort));
        SignIns.tap(wealth.findViewById(R.id.rb_yesterday));
        screens.waitUntil(() -> "Priya".equals(text(wealth, R.id.tv_first_name)));
        assertEquals(Arrays.asList("100", "-"), Arrays.asList(text(wealth, R.id.tv_first_money), text(wealth, R.id.user_famous_item_sort)));
        assertEquals(View.GONE, wealth.findViewById(R.id.ll_2).getVisibility());

        View rooms = page(rank, RoomRankFragment.class, "listType", 0);
        screens.waitUntil(() -> "Evening Talk".equals(text(rooms, R.id.tv_first_name)));
        assertEquals(Arrays.asList("Evening Talk", "550", "Music Corner", "20"),
                Arrays.asList(text(rooms, R.id.tv_first_name), text(rooms, R.id.tv_first_money),
                        text(rooms, R.id.tv_second_name), text(rooms, R.id.tv_second_money)));

        View couples = page(rank, CpRankFragment.class, "listType", 0);
        RecyclerView list = couples.findViewById(R.id.recyclerView);
        screens.waitUntil(() -> row(list, 0) != null && "550".equals(text(row(list, 0), R.id.tv_num)));
        assertEquals(Arrays.asList("Omar", "Layla"), Arrays.asList(text(row(list, 0), R.id.tv_name_1), text(row(list, 0), R.id.tv_name_2)));

        ((ViewPager) rank.findViewById(R.id.view_pager)).setCurrentItem(1);
        SignIns.tap(rank.findViewById(R.id.iv_tip));
        RankTipActivity tips = screens.waitFor(RankTipActivity.class);
        assertEquals(1, ((ViewPager) tips.findViewById(R.id.view_pager)).getCurrentItem());
        assertTrue(AppScreens.texts(tips).containsAll(Arrays.asList("Famous", "Top room", "CP")));
        SignIns.tap(tips.findViewById(R.id.iv_back));
        screens.waitFor(RankActivity.class);

        SignIns.tap(wealth.findViewById(R.id.user_famous_item_img));
        assertEquals("u10001", screens.waitFor(PersonalActivity.class).getIntent().getStringExtra("userId"));
        screens.top().finish();
        screens.waitFor(RankActivity.class);

        SignIns.tap(rooms.findViewById(R.id.ll_second));
        screens.allowPermissions();
        RoomActivity room = Rooms.entered(screens);
        screens.waitUntil(() -> AppScreens.texts(room).containsAll(Arrays.asList("Music Corner", "ID:200002")));
    }

    /*
     * The periods below follow the calendar (the seed's gifts were sent 0, 1 and 7 days ago), so
     * each page is held against the backend's list for its period: the same names and values,
     * in its order.
     */

    /** Home's wealth entry: each period's senders by the experience of the gifts they sent in it. */
    @Test
    public void wealthOfEachPeriod() {
        AppScreens screens = SignIns.home("+966", "500000001");
        RankActivity rank = open(screens, R.id.rl_rank_famous);
        eachPeriod(screens, page(rank, UserFamousFragments.class).findViewById(R.id.user_famous_tl),
                listType -> page(rank, UserFamousFragment.class, "listType", listType),
                page -> SignIns.tap(page.findViewById(R.id.rb_yesterday)),
                page -> shown(page, R.id.user_level_rv_list, row -> text(row, R.id.user_famous_item_name), R.id.user_famous_item_exp),
                (listType, timeType) -> entries(ranked("queryUserExpList", "u10001", listType, timeType, 0)
                        .getAsJsonArray("userExpListResultList"), bean -> bean.get("nickname").getAsString(), "exp"));
    }

    /** Home's rooms entry: each period's rooms by the coins of the gifts sent in them. */
    @Test
    public void roomsOfEachPeriod() {
        AppScreens screens = SignIns.home("+966", "500000001");
        RankActivity rank = open(screens, R.id.rl_rank_room);
        eachPeriod(screens, page(rank, RoomRankFragments.class).findViewById(R.id.room_rank_tl),
                listType -> page(rank, RoomRankFragment.class, "listType", listType),
                page -> SignIns.tap(page.findViewById(R.id.rb_yesterday)),
                page -> shown(page, R.id.recyclerView, row -> text(row, R.id.tv_name), R.id.tv_num),
                (listType, timeType) -> entries(ranked("queryAllRoomRankList", "u10001", listType, timeType, 0)
                        .getAsJsonArray("rankListResults"), bean -> bean.get("title").getAsString(), "goldTotal"));
    }

    /** Home's CP entry: each period's couples by the coins the two sent each other in it. */
    @Test
    public void couplesOfEachPeriod() {
        AppScreens screens = SignIns.home("+966", "500000001");
        RankActivity rank = open(screens, R.id.rl_rank_cp);
        eachPeriod(screens, page(rank, CpRankFragments.class).findViewById(R.id.room_rank_tl),
                listType -> page(rank, CpRankFragment.class, "listType", listType),
                page -> SignIns.tap(page.findViewById(R.id.rb_yesterday)),
                page -> shown(page, R.id.recyclerView, row -> couple(text(row, R.id.tv_name_1), text(row, R.id.tv_name_2)), R.id.tv_num),
                (listType, timeType) -> entries(ranked("queryCpGuardScoreList", "u10001", listType, timeType, 0).getAsJsonArray("list"),
                        bean -> {
                            JsonArray members = bean.getAsJsonArray("teamMemberDetails");
                            return couple(members.get(0).getAsJsonObject().get("nickname").getAsString(),
                                    members.get(1).getAsJsonObject().get("nickname").getAsString());
                        }, "goodsNum"));
    }

    /**
     * India's famous tab from home ranks contributors (coins sent) and charmers (charm received)
     * in each period, the user's own place below; a user with no CP team has no bottom bar; the
     * tips page explains both. The device is in India.
     */
    @Test
    @Config(qualifiers = "en-rIN")
    public void indiaContributorsAndCharmers() {
        AppScreens screens = SignIns.home("+91", "9000000003");
        RankActivity rank = open(screens, R.id.rl_rank_famous);
        View contributors = page(rank, UserFamousDetailFragment.class, "user_famous_rank", 0, "user_famous_type", 0);
        screens.waitUntil(() -> "Layla".equals(text(contributors, R.id.tv_first_name)));
        assertEquals(Arrays.asList("Layla", "500", "Omar", "50", "Priya", "20", "3"), podium(contributors, R.id.user_famous_item_sort));

        for (int rankNo = 0; rankNo < 2; rankNo++) {
            int board = rankNo;
            SignIns.tap(((TabLayout) rank.findViewById(R.id.user_famous_tl)).getTabAt(board).view);
            View boardPage = board == 0 ? page(rank, IndiaUserContributorFragment.class) : page(rank, IndiaUserCharmerFragment.class);
            eachPeriod(screens, boardPage.findViewById(board == 0 ? R.id.contributor_tl : R.id.charmer_tl),
                    listType -> page(rank, UserFamousDetailFragment.class, "user_famous_rank", board, "user_famous_type", listType),
                    page -> {
                        SignIns.tap(page.findViewById(R.id.choose_month));
                        SignIns.tap(page.findViewById(R.id.last_month));
                    },
                    page -> shown(page, R.id.user_level_rv_list, row -> text(row, R.id.user_famous_item_name), R.id.user_famous_item_exp),
                    (listType, timeType) -> entries(ranked("contributorCharmerRank", "u10003", listType, timeType, board)
                            .getAsJsonArray("rankList"), bean -> bean.get("nickname").getAsString(), "value"));
        }

        View couples = page(rank, CpRankFragment.class, "listType", 0);
        screens.waitUntil(() -> row(couples.findViewById(R.id.recyclerView), 0) != null);
        assertEquals(View.GONE, couples.findViewById(R.id.fl_content).getVisibility());

        SignIns.tap(rank.findViewById(R.id.iv_tip));
        RankTipActivity tips = screens.waitFor(RankTipActivity.class);
        screens.waitUntil(() -> AppScreens.texts(tips).containsAll(Arrays.asList("Contributor", "Charmer")));
    }

    /** From home's ranking header, a tap on one of its entries. The header is on the first home tab's Explore page in the India app, on the second tab in the others. */
    public static RankActivity open(AppScreens screens, int entry) {
        SignIns.tap(screens.top().findViewById(AppConfig.isIndiaApp() ? R.id.iv_tab_first : R.id.iv_tab_second));
        if (AppConfig.isIndiaApp()) {
            ((ViewPager) screens.top().findViewById(R.id.view_pager)).setCurrentItem(0);
        }
        screens.waitUntil(() -> screens.top().findViewById(entry) != null);
        SignIns.tap(screens.top().findViewById(entry));
        return screens.waitFor(RankActivity.class);
    }

    /**
     * A tap on each of a family's Daily, Weekly and Monthly tabs; on each page this period, then
     * the last one (toLast); the page shows what the backend lists for that period, in its order.
     */
    private static void eachPeriod(AppScreens screens, TabLayout tabs, IntFunction<View> page, Consumer<View> toLast,
            Function<View, List<String>> shown, BiFunction<Integer, Integer, List<String>> backend) {
        for (int listType = 0; listType < 3; listType++) {
            SignIns.tap(tabs.getTabAt(listType).view);
            screens.settle();
            View periods = page.apply(listType);
            for (int timeType = 1; timeType >= 0; timeType--) {
                if (timeType == 0) {
                    toLast.accept(periods);
                }
                List<String> expected = backend.apply(listType, timeType);
                try {
                    screens.waitUntil(() -> expected.equals(shown.apply(periods)));
                } catch (AssertionError timedOut) {
                    assertEquals("listType " + listType + ", timeType " + timeType, expected, shown.apply(periods));
                }
            }
        }
    }

    /** What a ranking page shows, in order: the podium's places that show, then the rows below, as "name value". */
    private static List<String> shown(View page, int listId, Function<View, String> name, int valueId) {
        List<String> shown = new ArrayList<>();
        int[][] places = {{R.id.ll_1, R.id.tv_first_name, R.id.tv_first_money}, {R.id.ll_2, R.id.tv_second_name, R.id.tv_second_money},
                {R.id.ll_3, R.id.tv_third_name, R.id.tv_third_money}};
        for (int[] place : places) {
            View shownPlace = page.findViewById(place[0]);
            if (shownPlace != null && shownPlace.getVisibility() == View.VISIBLE) {
                shown.add(text(page, place[1]) + " " + text(page, place[2]));
            }
        }
        RecyclerView list = page.findViewById(listId);
        for (int i = 0; row(list, i) != null && row(list, i).findViewById(valueId) != null; i++) {
            shown.add(name.apply(row(list, i)) + " " + text(row(list, i), valueId));
        }
        return shown;
    }

    /** The backend's answer for a period, asked as the signed-in user's screen asks it. */
    private static JsonObject ranked(String method, String userId, int listType, int timeType, int rankNo) {
        return Player.as(userId).call("vivalive-statistic", method, PkRooms.json("listType", listType, "timeType", timeType,
                "rankNo", rankNo, "teamType", 0, "userId", userId)).getAsJsonObject();
    }

    private static List<String> entries(JsonArray list, Function<JsonObject, String> name, String value) {
        List<String> entries = new ArrayList<>();
        for (JsonElement bean : list) {
            entries.add(name.apply(bean.getAsJsonObject()) + " " + bean.getAsJsonObject().get(value).getAsString());
        }
        return entries;
    }

    /** A CP team's two names in one order (the rows show them either way round). */
    private static String couple(String one, String other) {
        return one.compareTo(other) < 0 ? one + "+" + other : other + "+" + one;
    }

    private static List<String> podium(View page, int ownSort) {
        return Arrays.asList(text(page, R.id.tv_first_name), text(page, R.id.tv_first_money),
                text(page, R.id.tv_second_name), text(page, R.id.tv_second_money),
                text(page, R.id.tv_third_name), text(page, R.id.tv_third_money), text(page, ownSort));
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static View row(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 10_000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    /** The view of the screen's page of that type whose arguments have these values (name, value, ...). */
    public static View page(FragmentActivity activity, Class<? extends Fragment> type, Object... arguments) {
        Fragment page = find(activity.getSupportFragmentManager(), type, arguments);
        if (page == null) {
            throw new AssertionError("no " + type.getSimpleName() + " with " + Arrays.toString(arguments));
        }
        return page.getView();
    }

    private static Fragment find(FragmentManager manager, Class<? extends Fragment> type, Object... arguments) {
        for (Fragment fragment : manager.getFragments()) {
            boolean match = type.isInstance(fragment);
            for (int i = 0; match && i < arguments.length; i += 2) {
                match = fragment.getArguments() != null && fragment.getArguments().getInt((String) arguments[i], -1) == (int) arguments[i + 1];
            }
            if (match) {
                return fragment;
            }
            Fragment inner = fragment.isAdded() ? find(fragment.getChildFragmentManager(), type, arguments) : null;
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }
}
