package waka.badge.call.impl;

import static org.junit.Assert.assertTrue;

import android.view.View;

import com.telritix.quabevo.AppScreens;
import com.telritix.quabevo.SignIns;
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
     * those she has not.
     */
    @Test
    public void ownWallListsEventBadges() {
        AppScreens screens = SignIns.home("+966", "500000001");
        ServiceLocator.getService(IBadgeService.class).openBadgeActivity(screens.top(), "u10001", "1001");
        BadgeActivity wall = screens.waitFor(BadgeActivity.class);
        screens.waitUntil(() -> AppScreens.texts(wall).containsAll(List.of("Layla", "Ramadan Nights", "Summer Party")));
        assertTrue(AppScreens.texts(wall).toString(), AppScreens.texts(wall).containsAll(List.of("Badges", "2", "Honor badges", "Event badges")));
    }

    /** Another user's wall lists only the badges that user has, and leads to the viewer's own wall. */
    @Test
    public void anotherUsersWallShowsTheBadgesThatUserHas() {
        AppScreens screens = SignIns.home("+966", "500000001");
        ServiceLocator.getService(IBadgeService.class).openBadgeActivity(screens.top(), "u10002", "1001");
        BadgeActivity wall = screens.waitFor(BadgeActivity.class);

        screens.waitUntil(() -> AppScreens.texts(wall).containsAll(List.of("Omar", "Night Owl")));
        List<String> shown = AppScreens.texts(wall);
        assertTrue(shown.toString(), !shown.contains("Top Gifter") && !shown.contains("Room Star"));
        assertTrue(wall.findViewById(R.id.badge_my_layout).getVisibility() == View.VISIBLE);
    }
}
