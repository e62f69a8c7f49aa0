/*
 * Signs accounts in through the app and pushes chat messages as if they came from the messaging
 * service. It then checks what the app inserts or reports for them, reading results from the
 * backend's accounts and the messaging client's conversation list. Each test starts a fresh
 * backend and leaves any room afterwards, so state cannot carry from one test into the next.
 */
package io.rong.imkit.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telritix.quabevo.AppScreens;
import com.telritix.quabevo.SignIns;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.room.Rooms;
import com.telritix.quabevo.room.room.main.RoomActivity;
import com.telritix.quabevo.room.room.secret.SecretChatWaitDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import backend.Accounts;
import backend.BackendServer;
import io.rong.imkit.custommessage.FirstRechargeItemMessage;
import io.rong.imkit.rongim.Chats;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;

/**
 * A robot account's call offer (SecretChatWaitDialog) pops up in the India app; turning it down
 * inserts the robot link record (a cancelled call, a message that no chat shows) into the chat with
 * the robot; a robot's message is reported read once; a room puts the first-recharge offer in an
 * unpaid user's chat with the team.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalInsertsTest {

    @Before
    public void backend() throws Exception {
        BackendServer.stop();
        assertTrue("backend ports free", BackendServer.start());
    }

    @After
    public void leave() {
        // Runs even when a test fails midway, so no room stays entered.
        Rooms.leave();
    }

    /**
     * The en-rIN qualifier runs this test in the Indian English locale.
     */
    @Test
    @Config(qualifiers = "en-rIN")
    public void robotOfferAndReadReport() {
        AppScreens screens = SignIns.home("+91", "9000000003");
        Chats.card("10002", "10003", "app:RobotLinkMsg", "{\"angleUserId\":\"u10002\",\"age\":27,\"gender\":1,"
                + "\"nickName\":\"Omar\",\"headImg\":\"avatar/u10002\",\"message\":\"Want to talk?\",\"robotType\":1}");
        screens.waitUntil(() -> shadowOf(AppScreens.app()).getLatestPopupWindow() != null
                && shadowOf(AppScreens.app()).getLatestPopupWindow().isShowing());
        // The offer is a popup window, checked here by its type.
        assertTrue(shadowOf(AppScreens.app()).getLatestPopupWindow() instanceof SecretChatWaitDialog);
        View offer = shadowOf(AppScreens.app()).getLatestPopupWindow().getContentView();
        screens.waitUntil(() -> Chats.find(offer, "Omar") != null);
        SignIns.tap(offer.findViewById(R.id.iv_hangup));
        // The turned-down offer's record appears as a cancelled call in the messages tab.
        Chats.openTab(screens, "Call cancelled by caller");

        TextMessage robot = TextMessage.obtain("Hi, I am new here");
        // The extra's msgId m1 is the id the read report must carry.
        robot.setExtra("{\"msgId\":\"m1\",\"angleUserId\":\"u10002\",\"angleAppId\":\"1001\"}");
        RongIMClient.getInstance().deliver("10002", Conversation.ConversationType.PRIVATE, "10003", robot);
        Activity chat = Chats.openChat(screens, "Hi, I am new here");
        // Opening the chat the first time makes the report that creates readAngleMessages on the
        // account.
        screens.waitUntil(() -> Accounts.user("u10003").has("readAngleMessages"));
        chat.finish();
        Chats.openChat(screens, "Hi, I am new here");
        Chats.pause(screens, 500);
        // After a second opening and half a second more, the list still holds m1 once, so
        // reopening does not report it again.
        assertEquals("[\"m1\"]", Accounts.user("u10003").get("readAngleMessages").toString());
    }

    @Test
    public void roomOffersTheFirstRechargeToAnUnpaidUser() {
        AppScreens screens = SignIns.home("+966", "500000001");
        // her room in home's lists
        screens.waitUntil(() -> roomRow(screens.top().getWindow().getDecorView(), "Evening Talk") != null);
        View row = roomRow(screens.top().getWindow().getDecorView(), "Evening Talk");
        SignIns.tap(row);
        screens.allowPermissions();
        RoomActivity room = Rooms.entered(screens);
        // the room screen's own call, which nothing in the app makes (README)
        room.setCameraEnabled(false);
        // Advances the main looper's clock by seven seconds, so tasks the room posted with delays
        // of up to 7000 ms run now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        // The offer lands in the private conversation with target 88888888 as its latest message.
        screens.waitUntil(() -> RongIMClient.getInstance().getConversationList(Conversation.ConversationType.PRIVATE).stream()
                .anyMatch(c -> "88888888".equals(c.getTargetId()) && c.getLatestMessage().getContent() instanceof FirstRechargeItemMessage));
        // the messages tab names that conversation after the system account
        Chats.exitRoom(screens, room);
        Chats.openTab(screens, "System");
    }

    /** The row of a room list (laid out whole) whose title reads so. */
    private static View roomRow(View view, String title) {
        if (view instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) view;
            // Measuring with 0 specs and laying out at 1000 by 100,000 pixels makes the list
            // create views for far more rows than a screen holds, since a RecyclerView has child
            // views only for what fits.
            list.measure(0, 0);
            list.layout(0, 0, 1000, 100_000);
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView shown = list.getChildAt(i).findViewById(R.id.tv_room_title);
                // contentEquals compares the shown CharSequence, styled or not, against the title.
                if (shown != null && title.contentEquals(shown.getText())) {
                    return list.getChildAt(i);
                }
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View row = roomRow(((ViewGroup) view).getChildAt(i), title);
                if (row != null) {
                    return row;
                }
            }
        }
        // No matching row was found anywhere under this view.
        return null;
    }
}
