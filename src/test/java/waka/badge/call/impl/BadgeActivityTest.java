package waka.badge.call.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.telritix.quabevo.AppScreens;
import com.telritix.quabevo.SignIns;
import com.telritix.quabevo.room.h5.CommonWebPage;
import com.telritix.quabevo.room.pk.PkRooms;
import com.telritix.quabevo.room.room.Rooms;
import com.telritix.service.badge.IBadgeService;
import com.telritix.service.locator.ServiceLocator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import backend.BackendServer;
import waka.badge.call.R;

@RunWith(RobolectricTestRunner.class)
public class BadgeActivityTest {

    @Before
    public void backend() throws Exception {
        BackendServer.stop();
        BackendServer.start();
    }

    /**
     * A user's own badge wall (the badge service's public call; the Me tab has no badge entry): her
     * name and badge count, the tabs, and on the event tab the event badges, those she has and
     * those she has not; the "?" explains badges; a tap on one she has not shows how to get it, and
     * its "go to get" opens the event's page.
     */
    @Test
    public void ownWallListsEventBadges() {
        AppScreens screens = SignIns.home("+966", "500000001");
        ServiceLocator.getService(IBadgeService.class).openBadgeActivity(screens.top(), "u10001", "1001");
        BadgeActivity wall = screens.waitFor(BadgeActivity.class);
        screens.waitUntil(() -> AppScreens.texts(wall).containsAll(List.of("Layla", "Ramadan Nights", "Summer Party")));
        assertTrue(AppScreens.texts(wall).toString(), AppScreens.texts(wall).containsAll(List.of("Badges", "2", "Honor badges", "Event badges")));

        SignIns.tap(wall.findViewById(R.id.badge_why));
        screens.waitUntil(() -> PkRooms.shown(BadgeWhyDialog.class) != null);
        PkRooms.shown(BadgeWhyDialog.class).dismiss();

        BadgeDetailDialog detail = openDetail(screens, wall, "Summer Party");
        screens.waitUntil(() -> AppScreens.texts(detail.getWindow().getDecorView()).containsAll(List.of("Sent a gift at the summer party", "Go to get")));
        SignIns.tap(detail.findViewById(R.id.badge_go));
        screens.waitFor(CommonWebPage.class);
    }

    /**
     * Another user's wall lists only the badges that user has, a tap on one shows it, and the wall
     * leads to the viewer's own wall.
     */
    @Test
    public void anotherUsersWallShowsTheBadgesThatUserHas() {
        AppScreens screens = SignIns.home("+966", "500000001");
        ServiceLocator.getService(IBadgeService.class).openBadgeActivity(screens.top(), "u10002", "1001");
        BadgeActivity wall = screens.waitFor(BadgeActivity.class);

        screens.waitUntil(() -> AppScreens.texts(wall).containsAll(List.of("Omar", "Night Owl")));
        List<String> shown = AppScreens.texts(wall);
        assertTrue(shown.toString(), !shown.contains("Top Gifter") && !shown.contains("Room Star"));
        BadgeDetailDialog detail = openDetail(screens, wall, "Night Owl");
        screens.waitUntil(() -> "Night Owl".contentEquals(((TextView) detail.findViewById(R.id.badge_detail_title)).getText()));
        detail.dismiss();

        SignIns.tap(wall.findViewById(R.id.badge_my_layout));
        screens.waitUntil(() -> screens.top() != wall && screens.top() instanceof BadgeActivity && ((BadgeActivity) screens.top()).getSelf());
    }

    /**
     * A new badge's reward (the badge service's public call: nothing in the app shows one) leads
     * to the user's own wall, on the tab of the badge's kind.
     */
    @Test
    public void rewardOpensTheWallOnTheBadgesTab() {
        AppScreens screens = SignIns.home("+966", "500000001");
        ServiceLocator.getService(IBadgeService.class).showBadgeReward("{\"imgUrl\": \"badge/gifter\", \"category\": 0}");
        screens.waitUntil(() -> PkRooms.shown(BadgeRewardDialog.class) != null);
        SignIns.tap(PkRooms.shown(BadgeRewardDialog.class).findViewById(R.id.badge_reward_check));

        BadgeActivity wall = screens.waitFor(BadgeActivity.class);
        screens.waitUntil(() -> AppScreens.texts(wall).containsAll(List.of("Layla", "Top Gifter")));
        assertEquals(0, ((ViewPager) wall.findViewById(R.id.badge_viewpager)).getCurrentItem());
    }

    /**
     * Taps the badge until its detail shows: a tap while the list takes in its next page (none
     * here) finds a row the list no longer holds, and does nothing.
     */
    private static BadgeDetailDialog openDetail(AppScreens screens, BadgeActivity wall, String badge) {
        screens.waitUntil(() -> {
            if (PkRooms.shown(BadgeDetailDialog.class) == null) {
                Rooms.tap(screens, wall, badge);
            }
            return PkRooms.shown(BadgeDetailDialog.class) != null;
        });
        return PkRooms.shown(BadgeDetailDialog.class);
    }
}
