/*
 * Robolectric tests cover friend requests: the user receiving and accepting them, sending one from
 * a profile, and the request dialog on its own. The backend server is restarted before each test.
 * Other users act through Player backend calls and the signed-in user through taps. Results are
 * checked on screen, in RoomService's friend table (keyed by the id without the "u" prefix, so
 * "10002" is u10002) and with backend queries.
 */
package com.telritix.quabevo.room.friend;

import static com.telritix.quabevo.room.friend.FriendSteps.MODULE;
import static com.telritix.quabevo.room.friend.FriendSteps.ao;
import static com.telritix.quabevo.room.friend.FriendSteps.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.telritix.quabevo.AppScreens;
import com.telritix.quabevo.SignIns;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.friend.record.FriendsRecordListActivity;
import com.telritix.quabevo.room.mine.PersonalActivity;
import com.telritix.service.locator.ServiceLocator;
import com.telritix.service.room.RoomService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import backend.Player;

@RunWith(RobolectricTestRunner.class)
public class FriendRequestTest {

    @Before
    public void backend() throws Exception {
        // The server is stopped before it is started, so each test starts from a freshly started
        // server.
        BackendServer.stop();
        BackendServer.start();
    }

    /**
     * Other users' requests arrive: the notice banner names them and home's unread count shows them;
     * the friend list (from a web page's invite button) has their count; its header opens the requests, where the user refuses one (deletes it) and
     * accepts the other; then both are friends.
     */
    @Test
    public void requestArrivesAndIsAccepted() {
        AppScreens screens = SignIns.home("+966", "500000001");
        Activity home = screens.top();
        Player omar = Player.as("u10002");
        omar.call(MODULE, "addFriend", ao("userId", "u10002", "passiveUserId", "u10001", "applyContent", "I am Omar"));
        screens.waitUntil(() -> AppScreens.texts(home).contains("Omar"));
        // Each addFriend from another user raises the unread count: 1 after Omar, 2 after Arjun.
        assertEquals("1", ((TextView) home.findViewById(R.id.tv_message_num)).getText().toString());
        Player.as("u10004").call(MODULE, "addFriend", ao("userId", "u10004", "passiveUserId", "u10001", "applyContent", "I am Arjun"));
        // getText returns a CharSequence, so contentEquals compares it without converting it to a
        // String.
        screens.waitUntil(() -> "2".contentEquals(((TextView) home.findViewById(R.id.tv_message_num)).getText()));

        Activity list = FriendSteps.friendListFromPage(screens, home);
        // The friend list's header must show the same count of 2 as home.
        assertEquals("2", ((TextView) list.findViewById(R.id.tv_message_num)).getText().toString());
        SignIns.tap(list.findViewById(R.id.rl_new_friends));
        Activity requests = screens.waitFor(FriendsRecordListActivity.class);
        RecyclerView rows = requests.findViewById(R.id.recyclerView);
        screens.waitUntil(() -> rows.getAdapter().getItemCount() == 2);
        row(rows, 0).performLongClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        screens.waitUntil(() -> rows.getAdapter().getItemCount() == 1);
        // Lays out the remaining row so that its text is collected.
        row(rows, 0);
        assertTrue(AppScreens.texts(requests).contains("I am Omar"));
        assertFalse(AppScreens.texts(requests).contains("I am Arjun"));
        // tv_add accepts Omar's request; the wait needs the row and the agreed label.
        SignIns.tap(row(rows, 0).findViewById(R.id.tv_add));
        screens.waitUntil(() -> row(rows, 0) != null && AppScreens.texts(requests).contains(requests.getString(R.string.str_agree)));

        JsonArray omarsFriends = omar.call(MODULE, "queryFriends", ao("userId", "u10002")).getAsJsonArray();
        // Omar's friend list on the backend must start with u10001.
        assertEquals("u10001", omarsFriends.get(0).getAsJsonObject().get("userId").getAsString());
        screens.waitUntil(() -> ServiceLocator.getService(RoomService.class).isFriend("10002"));
        // Once both requests are handled, the request count RoomService keeps must be back to 0.
        assertEquals(0, ServiceLocator.getService(RoomService.class).getFriendCount());
    }

    /**
     * A user found by id asks to be friends from the profile page; the other side gets the request
     * with the app's words and agrees, and the user's friend table has them.
     */
    @Test
    public void requestSentFromProfile() {
        AppScreens screens = SignIns.home("+966", "500000001");
        Activity home = screens.top();
        SignIns.tap(home.findViewById(R.id.iv_tab_second));
        SignIns.tap(home.findViewById(R.id.home_main_search));
        RecyclerView found = FriendSteps.search(screens.waitFor(FriendSearchActivity.class), 1, "10002");
        screens.waitUntil(() -> found.getAdapter().getItemCount() == 1);
        SignIns.tap(row(found, 0));

        Activity profile = screens.waitFor(PersonalActivity.class);
        TextView button = profile.findViewById(R.id.message_info_text);
        // Waiting for the add-friend label makes sure the profile has loaded the two as
        // non-friends before the tap.
        screens.waitUntil(() -> profile.getString(R.string.str_add_firend).contentEquals(button.getText()));
        SignIns.tap(profile.findViewById(R.id.ll_message));
        screens.waitUntil(() -> profile.getString(R.string.str_success).equals(ShadowToast.getTextOfLatestToast()));

        Player omar = Player.as("u10002");
        JsonObject request = omar.call(MODULE, "queryFriendApplyRecords", ao("userId", "u10002", "pageNo", "1", "pageSize", "20"))
                .getAsJsonArray().get(0).getAsJsonObject();
        assertEquals(profile.getString(R.string.str_iam, "Layla"), request.get("applyContent").getAsString());
        // Omar agrees, using the friendApplyId from the record and u10001 as the active user.
        omar.call(MODULE, "agree", ao("userId", "u10002", "friendId", request.get("friendApplyId").getAsString(), "activeUserId", "u10001"));
        screens.waitUntil(() -> ServiceLocator.getService(RoomService.class).getFriendJson("10002").contains("Omar"));
        profile.finish();
        SignIns.tap(row(found, 0));
        Activity again = screens.waitFor(PersonalActivity.class);
        // Reopening the profile from the same search row loads it afresh, and the button must now
        // read message.
        screens.waitUntil(() -> again.getString(R.string.str_message).contentEquals(((TextView) again.findViewById(R.id.message_info_text)).getText()));
    }

    /**
     * The request dialog (which no screen opens; run from its own start) offers "I am" and the
     * user's name; an empty message can't be sent; the message written reaches its listener.
     */
    @Test
    public void requestDialogWritesTheMessage() {
        Activity home = SignIns.home("+966", "500000001").top();
        // The dialog is built directly on the home activity, since no screen opens it.
        FriendRequestDialog dialog = new FriendRequestDialog(home);
        String[] sent = new String[1];
        // The one-element array lets the lambda store the input it receives.
        dialog.setListener((view, input) -> sent[0] = input);
        dialog.show();
        dialog.setTitle("Add friend");
        assertTrue(AppScreens.texts(dialog.getWindow().getDecorView()).contains("Add friend"));
        EditText message = dialog.findViewById(R.id.et_add_friend);
        assertEquals(home.getString(R.string.str_iam, "Layla"), message.getText().toString());
        message.setText("");
        // With the text cleared, the send button must not be clickable.
        assertFalse(dialog.findViewById(R.id.tv_lock_pwd_room).isClickable());
        message.setText("Let us be friends");
        SignIns.tap(dialog.findViewById(R.id.tv_lock_pwd_room));
        assertEquals("Let us be friends", sent[0]);
    }
}
