package com.telritix.quabevo.room.friend;

import static com.telritix.quabevo.room.friend.FriendSteps.row;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.telritix.quabevo.AppScreens;
import com.telritix.quabevo.SignIns;
import com.telritix.quabevo.room.R;
import com.telritix.service.locator.ServiceLocator;
import com.telritix.service.room.RoomService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import backend.Player;

@RunWith(RobolectricTestRunner.class)
public class FriendListTest {

    @Before
    public void backend() throws Exception {
        BackendServer.stop();
        BackendServer.start();
    }

    /**
     * The friend list (as a web page's invite button opens it: the help page's bridge) shows the friends by letter and keeps
     * them in the friend table; a tap invites one to the team; once the friend joined, a second
     * invitation is refused.
     */
    @Test
    public void friendListInvitesToTeam() {
        AppScreens screens = SignIns.home("+966", "500000001");
        FriendSteps.befriend("u10002", "u10001");
        Activity list = FriendSteps.friendListFromPage(screens, screens.top());
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        screens.waitUntil(() -> rows.getAdapter().getItemCount() == 2);
        row(rows, 1);
        List<String> shown = AppScreens.texts(list);
        assertTrue(shown.toString(), shown.indexOf("Omar") >= 0 && shown.indexOf("Omar") < shown.indexOf("Priya"));
        RoomService friends = ServiceLocator.getService(RoomService.class);
        assertTrue(friends.isFriend("10002") && friends.isFriend("10003"));

        SignIns.tap(row(rows, 0));
        screens.waitUntil(() -> AppScreens.texts(list).contains(list.getString(R.string.str_travel_with_this_friend)));
        SignIns.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_custom_tips_confirm));
        screens.waitUntil(() -> list.getString(R.string.str_success).equals(ShadowToast.getTextOfLatestToast()));

        Player.as("u10002").call("vivalive-activity", "inviteFriendToTeam", FriendSteps.ao("senderUserId", "u10001",
                "targetUserId", "u10002", "agreeToTeam", "1", "activityType", "31"));
        SignIns.tap(row(rows, 0));
        screens.waitUntil(() -> list.getString(R.string.str_self_team).equals(ShadowToast.getTextOfLatestToast()));

        // The user leaves before the team check answers: its answer finds no list to ask on, and
        // the app goes on (a crash of the main thread would reach its handler).
        Thread main = Thread.currentThread();
        Thread.UncaughtExceptionHandler before = main.getUncaughtExceptionHandler();
        List<Throwable> crashes = new ArrayList<>();
        main.setUncaughtExceptionHandler((thread, crash) -> crashes.add(crash));
        SignIns.tap(row(rows, 0));
        screens.close();
        long answered = System.currentTimeMillis() + 2000;
        while (System.currentTimeMillis() < answered) {
            AppScreens.idle();
        }
        main.setUncaughtExceptionHandler(before);
        assertTrue(crashes.toString(), crashes.isEmpty());
    }
}
