package com.telritix.quabevo.room.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.telritix.quabevo.AppScreens;
import com.telritix.quabevo.SignIns;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.room.main.RoomActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import backend.Player;
import io.rong.imkit.custommessage.InvitationFriendsMsg;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

@RunWith(RobolectricTestRunner.class)
public class RoomInviteTest {

    @Before
    public void backend() throws Exception {
        Rooms.freshBackend();
    }

    @After
    public void leave() {
        Rooms.leave();
    }

    /** The owner invites the user to a seat: the push opens the 5-second prompt; he agrees and sits there. */
    @Test
    public void invitedUserAgreesOnThePromptAndTakesTheSeat() {
        AppScreens screens = invitedToTheFourthSeat();
        RoomActivity room = screens.waitFor(RoomActivity.class);
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals("Layla", ((TextView) prompt.findViewById(R.id.invite_micro_name)).getText().toString());
        SignIns.tap(prompt.findViewById(R.id.invite_micro_agree));
        screens.waitUntil(() -> "Omar".equals(Rooms.seatName(room, 3)));
    }

    /** He refuses the microphone after agreeing on the prompt: the server hears his refusal and the seat stays free. */
    @Test
    public void invitedUserWithoutTheMicrophoneRefusesTheSeat() {
        AppScreens screens = invitedToTheFourthSeat();
        RoomActivity room = screens.waitFor(RoomActivity.class);
        shadowOf(AppScreens.app()).denyPermissions(Manifest.permission.RECORD_AUDIO);
        ShadowActivity.PermissionsRequest before = shadowOf(room).getLastRequestedPermission();
        SignIns.tap(ShadowDialog.getLatestDialog().findViewById(R.id.invite_micro_agree));
        screens.waitUntil(() -> shadowOf(room).getLastRequestedPermission() != before);
        ShadowActivity.PermissionsRequest asked = shadowOf(room).getLastRequestedPermission();
        int[] denied = new int[asked.requestedPermissions.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        room.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, denied);
        screens.waitUntil(() -> Player.as("u10002").seatInvitation("200001") == null);
        assertEquals("No.4", Rooms.seatName(room, 3));
    }

    /** Omar is in Layla's room, its fourth seat free, when she invites him to it: the prompt shows on his phone. */
    private static AppScreens invitedToTheFourthSeat() {
        Player layla = Rooms.inRoom("u10001", "200001");
        AppScreens screens = SignIns.home("+966", "500000002", Rooms.ARABIC);
        RoomActivity room = Rooms.enterFromHome(screens, "Evening Talk");
        screens.waitUntil(() -> "No.4".equals(Rooms.seatName(room, 3)));

        layla.call(Rooms.MODULE, "updateSeatInfo", Rooms.json("roomId", "200001", "eventType", 2003, "orderNo", 3, "targetUserId", "u10002"));
        screens.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.invite_micro_agree) != null);
        return screens;
    }

    /**
     * The owner taps a free seat, Invite: the member list shows the online users on no seat (not
     * the owner, who sits); she picks one and the invitation to that seat reaches him; he agrees
     * and she sees him sit there.
     */
    @Test
    public void ownerInvitesAnOnlineUserFromTheMemberList() {
        Player omar = Rooms.inRoom("u10002", "200001");
        AppScreens screens = SignIns.home("+966", "500000001", Rooms.ARABIC);
        RoomActivity room = Rooms.enterFromHome(screens, "Evening Talk");
        Player.as("u10001").call(Rooms.MODULE, "updateSeatInfo", Rooms.json("roomId", "200001", "eventType", 2001, "orderNo", 0));
        screens.waitUntil(() -> "Layla".equals(Rooms.seatName(room, 0)));

        Rooms.tapSeat(room, 4);
        screens.waitUntil(() -> shadowOf(AppScreens.app()).getLatestPopupWindow() != null);
        PopupWindow menu = shadowOf(AppScreens.app()).getLatestPopupWindow();
        Rooms.tapRow(screens, menu.getContentView(), room.getString(R.string.str_invite));
        screens.waitUntil(() -> shadowOf(AppScreens.app()).getLatestPopupWindow() != menu);
        PopupWindow members = shadowOf(AppScreens.app()).getLatestPopupWindow();
        Rooms.tapRow(screens, members.getContentView(), "Omar");
        assertFalse(Rooms.texts(members.getContentView()).contains("Layla"));
        screens.waitUntil(() -> !members.isShowing());

        screens.waitUntil(() -> omar.seatInvitation("200001") != null);
        String[] invitation = omar.seatInvitation("200001");
        assertEquals("4", invitation[0]);
        omar.call(Rooms.MODULE, "updateSeatInfo", Rooms.json("roomId", "200001", "eventType", 2004, "token", invitation[1]));
        screens.waitUntil(() -> "Omar".equals(Rooms.seatName(room, 4)));
    }

    /**
     * The owner taps share: the list shows the users of her app who are online (Omar, signed in on
     * his phone); she invites him, his row turns to invited (no second invitation from it), and
     * the card inviting him to her room reaches him through the chat service.
     */
    @Test
    public void ownerInvitesAnOnlineFriendToTheRoom() {
        Player.as("u10002");
        AppScreens screens = SignIns.home("+966", "500000001", Rooms.ARABIC);
        RoomActivity room = Rooms.enterFromHome(screens, "Evening Talk");
        SignIns.tap(room.findViewById(R.id.iv_room_share));
        View friends = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        screens.waitUntil(() -> Rooms.row(friends, "Omar") != null);
        SignIns.tap(Rooms.row(friends, "Omar").findViewById(R.id.tv_invite));
        // the adapter binds his row anew, so its button is looked up again
        screens.waitUntil(() -> room.getString(R.string.str_invited).contentEquals(((TextView) Rooms.row(friends, "Omar").findViewById(R.id.tv_invite)).getText()));
        assertFalse(Rooms.row(friends, "Omar").findViewById(R.id.tv_invite).isClickable());

        screens.waitUntil(() -> !RongIMClient.getInstance().inbox("10002").isEmpty());
        List<Message> inbox = RongIMClient.getInstance().inbox("10002");
        assertEquals(1, inbox.size());
        assertEquals("10001", inbox.get(0).getSenderUserId());
        JsonObject card = JsonParser.parseString(((InvitationFriendsMsg) inbox.get(0).getContent()).getExtra()).getAsJsonObject();
        assertEquals("200001", card.get("roomId").getAsString());
        assertEquals("Evening Talk", card.get("roomName").getAsString());
    }
}
