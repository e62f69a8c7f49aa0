/*
 * Exercises the owner's room controls against a backend holding Omar as a second account. The
 * first test opens the room sheet and then Omar's user card, whose more-menu makes him an admin
 * and takes it back, with each change read from the server through role. It ends by filing a
 * report. The second test goes from the card's add-friend button, through Omar's agreement on the
 * server, to the card's private-chat button. card and popup hold the shared steps: card opens
 * Omar's card from the member strip, and popup returns the latest pop-up window, so each call
 * refers to whichever window was shown last.
 */
package com.telritix.quabevo.room.room;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.PopupWindow;

import com.google.gson.JsonObject;
import com.telritix.quabevo.AppScreens;
import com.telritix.quabevo.SignIns;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.room.main.RoomActivity;
import com.telritix.quabevo.room.room.report.ReportActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.Player;
import io.rong.imkit.rongim.ConversationActivity;

@RunWith(RobolectricTestRunner.class)
public class RoomMembersTest {

    @Before
    public void backend() throws Exception {
        Rooms.freshBackend();
    }

    @After
    public void leave() {
        Rooms.leave();
    }

    /**
     * The owner opens the room's sheet, then the online members and one member's card: she makes
     * him an admin, takes it back, and reports him.
     */
    @Test
    public void roomSheetOnlineMembersAndUserCard() {
        Player omar = Rooms.inRoom("u10002", "200001");
        AppScreens screens = SignIns.home("+966", "500000001", Rooms.ARABIC);
        RoomActivity room = Rooms.enterFromHome(screens, "Evening Talk");

        SignIns.tap(room.findViewById(R.id.room_info_group));
        // The sheet's view is captured at once, because the later popup calls return newer
        // windows.
        View sheet = popup().getContentView();
        screens.waitUntil(() -> Rooms.texts(sheet).containsAll(List.of("Evening Talk", "Welcome, be kind", "chat")));
        // The sheet is dismissed so that the member strip's list, opened in card, becomes the
        // latest pop-up window.
        popup().dismiss();

        Dialog card = card(screens, room);
        screens.waitUntil(() -> Rooms.texts(card.getWindow().getDecorView()).contains("Omar"));
        SignIns.tap(card.findViewById(R.id.iv_more));
        screens.settle();
        // Before Omar is an admin, the menu hides the remove-admin entry.
        assertEquals(View.GONE, popup().getContentView().findViewById(R.id.tv_admin_remove).getVisibility());
        SignIns.tap(popup().getContentView().findViewById(R.id.tv_admin));
        // The role is read from the server: 3 once the admin tap has gone through.
        screens.waitUntil(() -> role(omar) == 3);
        popup().dismiss();

        // Each step opens a fresh card through card, so the menu built for it reflects Omar's
        // current role.
        SignIns.tap(card(screens, room).findViewById(R.id.iv_more));
        screens.settle();
        View remove = popup().getContentView().findViewById(R.id.tv_admin_remove);
        // Now that Omar is an admin, the remove entry shows; tapping it must bring his role back
        // to 1.
        assertEquals(View.VISIBLE, remove.getVisibility());
        SignIns.tap(remove);
        screens.waitUntil(() -> role(omar) == 1);
        popup().dismiss();

        SignIns.tap(card(screens, room).findViewById(R.id.iv_report));
        ReportActivity report = screens.waitFor(ReportActivity.class);
        // One reason, ctv_1, is checked before submitting, and the activity must finish after the
        // submit.
        SignIns.tap(report.findViewById(R.id.ctv_1));
        SignIns.tap(report.findViewById(R.id.tv_submit));
        screens.waitUntil(() -> report.isFinishing());
        assertEquals(room.getString(R.string.str_report_successfully), ShadowToast.getTextOfLatestToast());
    }

    /**
     * The owner and Omar are not friends: his card offers to add him, not a chat; she asks, he
     * finds her request and agrees (through the server), and his card now opens a private chat
     * with him.
     */
    @Test
    public void userCardAddsAFriendThenOpensThePrivateChat() {
        Player omar = Rooms.inRoom("u10002", "200001");
        AppScreens screens = SignIns.home("+966", "500000001", Rooms.ARABIC);
        RoomActivity room = Rooms.enterFromHome(screens, "Evening Talk");

        Dialog card = card(screens, room);
        View add = card.findViewById(R.id.ll_friend_add);
        screens.waitUntil(() -> add.getVisibility() == View.VISIBLE);
        // While they are not friends, the add button shows and the message button stays hidden.
        assertEquals(View.GONE, card.findViewById(R.id.ll_send_message).getVisibility());
        SignIns.tap(add);
        // The card closes after the request is sent, followed by a success toast.
        screens.waitUntil(() -> !card.isShowing());
        assertEquals(room.getString(R.string.str_success), ShadowToast.getTextOfLatestToast());
        // Omar reads his own first page of requests (page 1, 20 per page), and the first record
        // must come from the owner.
        JsonObject request = omar.call(Rooms.MODULE, "queryFriendApplyRecords", Rooms.json("pageNo", 1, "pageSize", 20))
                .getAsJsonArray().get(0).getAsJsonObject();
        assertEquals("u10001", request.get("userId").getAsString());
        // The request's friendApplyId is passed as friendId to agree, on Omar's account.
        omar.call(Rooms.MODULE, "agree", Rooms.json("friendId", request.get("friendApplyId").getAsString()));

        // A new card is opened after the agreement, so its buttons come from the new friendship.
        Dialog friendCard = card(screens, room);
        View message = friendCard.findViewById(R.id.ll_send_message);
        screens.waitUntil(() -> message.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, friendCard.findViewById(R.id.ll_friend_add).getVisibility());
        SignIns.tap(message);
        // The chat opens with targetId "10002", the chat service's id, which lacks the "u" of the
        // server's "u10002".
        assertEquals("10002", screens.waitFor(ConversationActivity.class).getIntent().getData().getQueryParameter("targetId"));
        // Finishing the chat must bring the room back to the top of the screens.
        screens.top().finish();
        screens.waitFor(RoomActivity.class);
    }

    /** Omar's role in the room, as the server has it (1 member, 3 admin). */
    private static int role(Player omar) {
        // Reads identification from queryRoomInfo called as Omar, so it gives his role in room
        // 200001.
        return omar.call(Rooms.MODULE, "queryRoomInfo", Rooms.json("roomId", "200001")).getAsJsonObject().get("identification").getAsInt();
    }

    /** The card of the online member Omar, from the member strip's list. */
    private static Dialog card(AppScreens screens, RoomActivity room) {
        // Taps the member strip, then Omar's row in its list, and returns whatever dialog was
        // shown last after that tap.
        SignIns.tap(room.findViewById(R.id.ll_room_member_info));
        Rooms.tapRow(screens, popup().getContentView(), "Omar");
        return ShadowDialog.getLatestDialog();
    }

    private static PopupWindow popup() {
        return shadowOf(AppScreens.app()).getLatestPopupWindow();
    }
}
