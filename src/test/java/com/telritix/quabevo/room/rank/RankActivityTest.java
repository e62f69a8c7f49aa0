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

import com.telritix.quabevo.AppScreens;
import com.telritix.quabevo.SignIns;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.mine.PersonalActivity;
import com.telritix.quabevo.room.rank.cp.CpRankFragment;
import com.telritix.quabevo.room.rank.famous.UserFamousDetailFragment;
import com.telritix.quabevo.room.rank.famous.UserFamousFragment;
import com.telritix.quabevo.room.rank.room.RoomRankFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class RankActivityTest {

    @Before
    public void backend() throws Exception {
        BackendServer.stop();
        BackendServer.start();
    }

    /**
     * Home's ranking header opens the rankings: today's senders (exp from the coins they sent),
     * rooms (coins sent in them) and CP couples (coins sent to each other) as the backend's gifts
     * give them, the signed-in user's own row below; yesterday's list is another; the tips page
     * opens on the tab shown; a tap on the own row opens that user.
     */
    @Test
    public void rankingsFromHome() {
        AppScreens screens = SignIns.home("+966", "500000001");
        Activity home = screens.top();
        SignIns.tap(home.findViewById(R.id.iv_tab_second));
        screens.waitUntil(() -> home.findViewById(R.id.rl_rank_famous) != null);
        SignIns.tap(home.findViewById(R.id.rl_rank_famous));
        RankActivity rank = screens.waitFor(RankActivity.class);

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
    }

    /**
     * India's famous tab ranks contributors (coins sent) and charmers (charm received), the
     * user's own place below; a user with no CP team has no bottom bar; the tips page explains both.
     * The device is in India.
     */
    @Test
    @Config(qualifiers = "en-rIN")
    public void indiaContributorsAndCharmers() {
        AppScreens screens = SignIns.home("+91", "9000000003");
        com.telritix.quabevo.room.RoomNavigator.openRankAtItem(screens.top(), 0);
        RankActivity rank = screens.waitFor(RankActivity.class);
        View contributors = page(rank, UserFamousDetailFragment.class, "user_famous_rank", 0);
        screens.waitUntil(() -> "Layla".equals(text(contributors, R.id.tv_first_name)));
        assertEquals(Arrays.asList("Layla", "500", "Omar", "50", "Priya", "20", "3"), podium(contributors, R.id.user_famous_item_sort));

        SignIns.tap(contributors.findViewById(R.id.last_month));
        SignIns.tap(contributors.findViewById(R.id.last_month));
        screens.waitUntil(() -> "Priya".equals(text(contributors, R.id.tv_first_name)));
        assertEquals(Arrays.asList("500", "1"), Arrays.asList(text(contributors, R.id.tv_first_money), text(contributors, R.id.user_famous_item_sort)));

        View couples = page(rank, CpRankFragment.class, "listType", 0);
        screens.waitUntil(() -> row(couples.findViewById(R.id.recyclerView), 0) != null);
        assertEquals(View.GONE, couples.findViewById(R.id.fl_content).getVisibility());

        SignIns.tap(rank.findViewById(R.id.iv_tip));
        RankTipActivity tips = screens.waitFor(RankTipActivity.class);
        screens.waitUntil(() -> AppScreens.texts(tips).containsAll(Arrays.asList("Contributor", "Charmer")));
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

    /** The view of the screen's page of that type whose argument has that value. */
    static View page(FragmentActivity activity, Class<? extends Fragment> type, String argument, int value) {
        Fragment page = find(activity.getSupportFragmentManager(), type, argument, value);
        if (page == null) {
            throw new AssertionError("no " + type.getSimpleName() + " with " + argument + " " + value);
        }
        return page.getView();
    }

    private static Fragment find(FragmentManager manager, Class<? extends Fragment> type, String argument, int value) {
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment) && fragment.getArguments() != null
                    && fragment.getArguments().getInt(argument, -1) == value) {
                return fragment;
            }
            Fragment inner = fragment.isAdded() ? find(fragment.getChildFragmentManager(), type, argument, value) : null;
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }
}
