/*
 * Tests the search screen reached from the Square tab, in a freshly started backend server.
 * FriendSteps.search types a query on tab 0 for rooms or tab 1 for users, and returns the results
 * list, which stays in use for later queries on the same tab. The private shows helper lays out
 * the list and then requires that it is visible and that the text appears on the screen.
 */
package com.telritix.quabevo.room.friend;

import static com.telritix.quabevo.room.friend.FriendSteps.row;
import static com.telritix.quabevo.room.friend.FriendSteps.search;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telritix.quabevo.AppScreens;
import com.telritix.quabevo.SignIns;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.mine.PersonalActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class FriendSearchTest {

    @Before
    public void backend() throws Exception {
        // The server is stopped before it is started, so each test starts from a freshly started
        // server.
        BackendServer.stop();
        BackendServer.start();
    }

    /**
     * From the Square tab's search icon: rooms by id and by name, users by id and by name; no match
     * shows the no-result state; a blank query is not sent; a found user opens their profile.
     */
    @Test
    public void searchesRoomsAndUsers() {
        AppScreens screens = SignIns.home("+966", "500000001");
        Activity home = screens.top();
        SignIns.tap(home.findViewById(R.id.iv_tab_second));
        SignIns.tap(home.findViewById(R.id.home_main_search));
        Activity activity = screens.waitFor(FriendSearchActivity.class);
        String noResult = activity.getString(R.string.str_no_search_result);

        // The rooms list returned by the first search is reused for every later room query.
        RecyclerView rooms = search(activity, 0, "Nowhere");
        screens.waitUntil(() -> AppScreens.texts(activity).contains(noResult));
        search(activity, 0, "200002");
        screens.waitUntil(() -> shows(activity, rooms, "Music Corner"));
        search(activity, 0, "evening talk");
        screens.waitUntil(() -> shows(activity, rooms, "Evening Talk"));
        search(activity, 0, "   ");
        screens.settle();
        // After a blank query and a settle, the earlier result Evening Talk is still shown, so no
        // new search replaced it.
        assertTrue(shows(activity, rooms, "Evening Talk"));

        RecyclerView users = search(activity, 1, "99999");
        // An unknown user id hides the users list instead of showing rows.
        screens.waitUntil(() -> users.getVisibility() != View.VISIBLE);
        search(activity, 1, "Priya");
        screens.waitUntil(() -> shows(activity, users, "Priya"));
        search(activity, 1, "10002");
        screens.waitUntil(() -> shows(activity, users, "Omar"));
        SignIns.tap(row(users, 0));
        Activity profile = screens.waitFor(PersonalActivity.class);
        assertEquals("Omar", ((TextView) profile.findViewById(R.id.tv_name)).getText().toString());
    }

    /** The list is visible and, laid out, shows the text. */
    private static boolean shows(Activity activity, RecyclerView list, String text) {
        // Lays out the list so that its row texts are among those collected.
        FriendSteps.rows(list);
        return list.getVisibility() == View.VISIBLE && AppScreens.texts(activity).contains(text);
    }
}
