package com.telritix.quabevo.room.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.telritix.quabevo.AppScreens;
import com.telritix.quabevo.SignIns;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.h5.CommonWebPage;
import com.telritix.quabevo.room.home.data.BannerInfo;
import com.telritix.quabevo.room.room.RoomPasswordDialog;
import com.telritix.quabevo.room.room.Rooms;
import com.telritix.quabevo.room.room.main.RoomActivity;
import com.telritix.quabevo.room.widget.banner.LoopViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class RoomListsTest {

    @Before
    public void backend() throws Exception {
        BackendServer.stop();
        BackendServer.start();
    }

    @After
    public void leaveTheRoom() {
        Rooms.leave();
    }

    /**
     * Layla (app 1001) at home: the square opens on Home, whose Popular list is the app's rooms
     * by heat, ten a page, the rest on scrolling to the end; pulling down reloads the first page;
     * a room with a password asks for it. Joined shows her own room as the card and the rooms she
     * joined below; Explore shows the six hottest countries, each opening its rooms, and all
     * countries behind the ranking row.
     */
    @Test
    public void roomListsFromTheBackend() {
        AppScreens screens = SignIns.home("+966", "500000001");
        HomeActivity home = (HomeActivity) screens.top();
        SquareFragment square = find(home.getSupportFragmentManager(), SquareFragment.class, f -> true);
        assertEquals(1, square.getViewPager().getCurrentItem());

        RecyclerView popular = list(screens, square, 0);
        assertEquals(Arrays.asList("Desert Poets", "Cairo Nights", "Riyadh Gamers", "Jeddah Sea Breeze", "Evening Talk",
                "Doha Lounge", "Dubai Mornings", "Amman Friends", "Kuwait Chat", "Quiet Study"), titles(popular));
        for (int i = 0; i < 40 && titles(popular).size() == 10; i++) {
            drag(popular, -150);
            screens.settle();
        }
        screens.waitUntil(() -> titles(popular).size() == 13);
        assertEquals(Arrays.asList("Baghdad Stories", "Alexandria Jokes", "Book Club"), titles(popular).subList(10, 13));
        for (int i = 0; i < 40 && popular.computeVerticalScrollOffset() > 0; i++) {
            drag(popular, 300);
        }
        pullToRefresh(screens, popular);
        screens.waitUntil(() -> titles(popular).size() == 10);

        tapRow(popular, R.id.tv_room_title, "Quiet Study");
        screens.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof RoomPasswordDialog && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        RecyclerView fresh = list(screens, square, 1);
        assertEquals("Book Club", titles(fresh).get(0));
        assertEquals("Cairo Nights", titles(fresh).get(9));

        tapTab(square, 2);
        MineRoomFragment joined = find(square.getChildFragmentManager(), MineRoomFragment.class, f -> true);
        RecyclerView joinedList = joined.getRoomListFragment().getView().findViewById(R.id.room_list_rv);
        screens.waitUntil(() -> titles(joinedList).size() == 3);
        assertEquals(Arrays.asList("Desert Poets", "Cairo Nights", "Riyadh Gamers"), titles(joinedList));
        assertEquals("Evening Talk", ((TextView) joined.getView().findViewById(R.id.tv_room_title)).getText().toString());
        assertEquals(View.VISIBLE, joined.getView().findViewById(R.id.create_room_info_layout).getVisibility());

        tapTab(square, 0);
        ExploreFragment explore = find(square.getChildFragmentManager(), ExploreFragment.class, f -> true);
        RecyclerView countries = explore.getView().findViewById(R.id.recyclerView);
        screens.waitUntil(() -> rows(countries, R.id.tv_country).size() == 6);
        assertEquals(Arrays.asList("Saudi Arabia", "United Arab Emirates", "Egypt", "Qatar", "Jordan", "Kuwait"),
                rows(countries, R.id.tv_country));
        HotRoomFragment hot = find(explore.getChildFragmentManager(), HotRoomFragment.class, f -> true);
        RecyclerView hotRooms = hot.getView().findViewById(R.id.room_list_rv);
        screens.waitUntil(() -> rows(hotRooms, R.id.hot_room_name).equals(Arrays.asList("Desert Poets", "Cairo Nights")));

        tapRow(countries, R.id.tv_country, "Egypt");
        Activity egypt = screens.waitFor(RoomListActivity.class);
        assertEquals("Egypt", ((TextView) egypt.findViewById(R.id.tv_country)).getText().toString());
        RecyclerView egyptRooms = egypt.findViewById(R.id.room_list_rv);
        screens.waitUntil(() -> titles(egyptRooms).equals(Arrays.asList("Cairo Nights", "Alexandria Jokes")));
        SignIns.tap(egypt.findViewById(R.id.iv_back));
        screens.waitFor(HomeActivity.class);

        SignIns.tap(explore.getView().findViewById(R.id.room_ranking_layout));
        Activity all = screens.waitFor(RoomCountryListActivity.class);
        RecyclerView allCountries = all.findViewById(R.id.recyclerView);
        assertEquals(7, rows(allCountries, R.id.tv_country).size());
        tapRow(allCountries, R.id.tv_country, "Iraq");
        Activity iraq = screens.waitFor(RoomListActivity.class);
        assertEquals("Iraq", ((TextView) iraq.findViewById(R.id.tv_country)).getText().toString());
        RecyclerView iraqRooms = iraq.findViewById(R.id.room_list_rv);
        screens.waitUntil(() -> titles(iraqRooms).equals(Arrays.asList("Baghdad Stories")));
    }

    /**
     * Layla's Home page: the banner turns through her app's two banners, a dot each, and a tap on
     * the one shown opens its page under its title; the ranking header shows today's top rooms
     * (two had gifts today), the top couple's two members, the three senders and two receivers
     * (its entries open the rankings: RankActivityTest).
     */
    @Test
    public void bannerAndRankingHeader() {
        AppScreens screens = SignIns.home("+966", "500000001");
        HomeActivity home = (HomeActivity) screens.top();
        LoopViewPager banner = home.findViewById(R.id.lvp_banner);
        screens.waitUntil(() -> banner.getBannerData().size() == 2);
        assertEquals(Arrays.asList("Weekly star", "Family war"), Arrays.asList(banner.getBannerData().get(0).configTitle,
                banner.getBannerData().get(1).configTitle));
        assertEquals(2, ((ViewGroup) home.findViewById(R.id.ll_pager_dot_layout)).getChildCount());
        banner.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        banner.layout(0, 0, 1000, 300);
        BannerInfo shown = banner.getBannerData().get(banner.getCurrentItem() % 2);
        for (int i = 0; i < banner.getChildCount(); i++) {
            if (banner.getChildAt(i).getLeft() == banner.getScrollX()) {
                banner.getChildAt(i).performClick();
            }
        }
        CommonWebPage page = screens.waitFor(CommonWebPage.class);
        assertEquals(shown.configTitle, ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        assertTrue(page.getStrUrl(), page.getStrUrl().startsWith(shown.url + "?appId="));
        page.finish();
        screens.waitFor(HomeActivity.class);

        screens.waitUntil(() -> ((ViewGroup) home.findViewById(R.id.haya_room_layout)).getChildCount() == 2);
        assertEquals(2, ((ViewGroup) home.findViewById(R.id.haya_cp_layout)).getChildCount());
        ViewFlipper famous = home.findViewById(R.id.haya_famous_layout);
        assertEquals(2, famous.getChildCount());
        assertEquals(3, ((ViewGroup) famous.getChildAt(0)).getChildCount());
        assertEquals(2, ((ViewGroup) famous.getChildAt(1)).getChildCount());
    }

    /**
     * Priya's Home page (India app): Popular, then a tab for each main topic of her app; each topic
     * lists its rooms only, and a tap on one takes her into it. Back home, find friends takes her
     * into the open room, not her own, with the most people in it (Arjun's in Badshah Court).
     */
    @Test
    @Config(qualifiers = "en-rIN")
    public void topicTabs() throws InterruptedException {
        AppScreens screens = SignIns.home("+91", "9000000003");
        HomeActivity home = (HomeActivity) screens.top();
        SignIns.tap(home.findViewById(R.id.iv_tab_first));
        screens.waitUntil(() -> find(home.getSupportFragmentManager(), HomeRoomFragment.class, f -> f.getView() != null) != null);
        HomeRoomFragment homeRooms = find(home.getSupportFragmentManager(), HomeRoomFragment.class, f -> true);
        TabLayout tabs = homeRooms.getView().findViewById(R.id.room_home_tl);
        screens.waitUntil(() -> tabs.getTabCount() == 3);
        assertEquals(Arrays.asList("Popular", "Music", "Chat"), Arrays.asList(String.valueOf(tabs.getTabAt(0).getText()),
                String.valueOf(tabs.getTabAt(1).getText()), String.valueOf(tabs.getTabAt(2).getText())));
        assertEquals(Arrays.asList("Mumbai Masti", "Music Corner", "Badshah Court"), titles(topic(screens, homeRooms, tabs, 0, f -> true)));
        assertEquals(Arrays.asList("Mumbai Masti"), titles(topic(screens, homeRooms, tabs, 2, f -> "Chat".equals(f.getArguments().getString("room_list_tag")))));
        RecyclerView music = topic(screens, homeRooms, tabs, 1, f -> "Music".equals(f.getArguments().getString("room_list_tag")));
        assertEquals(Arrays.asList("Music Corner"), titles(music));

        tapRow(music, R.id.tv_room_title, "Music Corner");
        screens.allowPermissions();
        RoomActivity room = Rooms.entered(screens);
        screens.waitUntil(() -> AppScreens.texts(room).contains("Music Corner"));

        SignIns.tap(room.findViewById(R.id.iv_room_close));
        screens.settle();
        SignIns.tap(((DialogFragment) room.getSupportFragmentManager().findFragmentByTag("HayaRoomExitDialog")).getView().findViewById(R.id.exit));
        screens.waitFor(HomeActivity.class);
        Rooms.inRoom("u10004", "200016");
        // A user takes a few seconds back home (the app drops a second entry within two, on the wall clock).
        Thread.sleep(2000);
        SignIns.tap(home.findViewById(R.id.ludo_find_friends_layout));
        RoomActivity found = Rooms.entered(screens);
        screens.waitUntil(() -> AppScreens.texts(found).contains("Badshah Court"));
    }

    /** The room list of a tab of the Home page, once shown and loaded. */
    private static RecyclerView topic(AppScreens screens, HomeRoomFragment homeRooms, TabLayout tabs, int tab, Predicate<RoomListFragment> which) {
        SignIns.tap(tabs.getTabAt(tab).view);
        screens.settle();
        RoomListFragment rooms = find(homeRooms.getChildFragmentManager(), RoomListFragment.class,
                f -> f.getArguments().getInt("room_recommand") == (tab == 0 ? 0 : 4) && which.test(f));
        RecyclerView list = rooms.getView().findViewById(R.id.room_list_rv);
        screens.waitUntil(() -> titles(list).size() > 0);
        return list;
    }

    /** The room list of the Home page's tab (0 Popular, 1 New), once it has loaded. */
    private static RecyclerView list(AppScreens screens, SquareFragment square, int tab) {
        HomeRoomFragment homeRooms = find(square.getChildFragmentManager(), HomeRoomFragment.class, f -> true);
        TabLayout tabs = homeRooms.getView().findViewById(R.id.room_home_tl);
        if (tabs.getSelectedTabPosition() != tab) {
            SignIns.tap(tabs.getTabAt(tab).view);
            screens.settle();
        }
        int flag = tab == 0 ? 0 : 2;
        RoomListFragment rooms = find(homeRooms.getChildFragmentManager(), RoomListFragment.class,
                f -> f.getArguments().getInt("room_recommand") == flag);
        RecyclerView list = rooms.getView().findViewById(R.id.room_list_rv);
        screens.waitUntil(() -> titles(list).size() > 0);
        return list;
    }

    public static <T extends Fragment> T find(FragmentManager fm, Class<T> type, Predicate<T> which) {
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f) && which.test(type.cast(f))) {
                return type.cast(f);
            }
            T inner = f.isAdded() ? find(f.getChildFragmentManager(), type, which) : null;
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    /** The room titles a room list shows, row by row (banner and footer rows have none). */
    static List<String> titles(RecyclerView list) {
        return rows(list, R.id.tv_room_title);
    }

    /** The text each row of the list binds into the view of the given id, as the adapter binds it. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static List<String> rows(RecyclerView list, int id) {
        RecyclerView.Adapter adapter = list.getAdapter();
        List<String> out = new ArrayList<>();
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            View text = holder.itemView.findViewById(id);
            if (text instanceof TextView && text.getVisibility() == View.VISIBLE) {
                out.add(((TextView) text).getText().toString());
            }
        }
        return out;
    }

    /** A user's tap on the row whose view of the given id shows the text (after the double-tap guard; the list laid out whole, so that the row is on it). */
    public static void tapRow(RecyclerView list, int id, String text) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        list.measure(0, 0);
        list.layout(0, 0, 1000, 100_000);
        for (int i = 0; i < list.getChildCount(); i++) {
            View shown = list.getChildAt(i).findViewById(id);
            if (shown instanceof TextView && text.contentEquals(((TextView) shown).getText())) {
                list.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError(text + " not in the list");
    }

    private static void tapTab(SquareFragment square, int index) {
        TabLayout tabs = square.getView().findViewById(R.id.home_tl_topic);
        SignIns.tap(tabs.getTabAt(index).view);
        AppScreens.idle();
    }

    /**
     * A pull down on the list's refresh layout, held until its spinner has moved into place.
     * Robolectric runs a view's animation without telling the view that it ended, as a device's
     * drawing does; the spinner hears it here, as on a device, and starts the refresh.
     */
    static void pullToRefresh(AppScreens screens, RecyclerView list) {
        ViewGroup refresh = (ViewGroup) list.getParent();
        drag(refresh, 300);
        View spinner = refresh.getChildAt(refresh.indexOfChild(list) == 0 ? 1 : 0);
        screens.waitUntil(() -> spinner.getAnimation() == null || spinner.getAnimation().hasEnded());
        ReflectionHelpers.callInstanceMethod(spinner, "onAnimationEnd");
    }

    /** A finger drawn slowly across the view by dy pixels (negative: up, scrolling the content on). */
    static void drag(View view, float dy) {
        float x = view.getWidth() / 2f;
        float y = dy < 0 ? view.getHeight() - 10 : 10;
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 10; step++) {
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 1000L, MotionEvent.ACTION_MOVE, x, y + dy * step / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 12_000L, MotionEvent.ACTION_UP, x, y + dy, 0));
        AppScreens.idle();
    }
}
