package io.rong.imkit.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.google.gson.JsonObject;
import com.telritix.quabevo.AppScreens;
import com.telritix.quabevo.SignIns;
import com.telritix.quabevo.family.activity.FamilyApplyMemberActivity;
import com.telritix.quabevo.room.couple.invite.CpInviteReceiverActivity;
import com.telritix.quabevo.room.friend.FriendSteps;
import com.telritix.quabevo.room.room.Rooms;
import com.telritix.quabevo.room.room.main.RoomActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.BackendServer;
import backend.Player;
import io.rong.imkit.custommessage.TipMessage;
import io.rong.imkit.rongim.Chats;
import io.rong.imkit.rongim.ConversationActivity;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

/**
 * Each card type that a chat shows draws through its provider (room, ludo and room-ludo
 * invitations, gift, call record, event invitation, CP proposal, family application, official room,
 * audit notice, first-recharge offer, tip; a robot message, which has none, as unknown), and a
 * card's button does what its code says (the room invitation's and the official room's Join enter
 * the room, the CP proposal's opens its answer, the family application's the applications); a gift
 * received also plays its effect over the open chat with its sender (UnUiMessagesTest). The link, live, noble
 * change and friend notice types have no card: no provider draws them and their tag keeps them out
 * of the chat (the chat also drops "app:LiveMsg"); the noble change and the friend notice change
 * what UnUiMessagesTest checks, and no code handles a link or live message.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageCardsTest {

    @Before
    public void backend() throws Exception {
        BackendServer.stop();
        assertTrue("backend ports free", BackendServer.start());
    }

    @After
    public void leave() {
        Rooms.leave();
    }

    private static void card(String from, String objectName, String extra) {
        Chats.card(from, "10001", objectName, extra);
    }

    private static List<String> shows(AppScreens screens, String... texts) {
        for (String text : texts) {
            Chats.waitForText(screens, text);
        }
        return AppScreens.texts(screens.top());
    }

    @Test
    public void cardsRenderAndAct() {
        AppScreens screens = SignIns.home("+966", "500000001");
        // Omar invites Layla to a room through the API: the server sends her the card
        JsonObject invite = new JsonObject();
        invite.addProperty("targetUserId", "u10001");
        invite.addProperty("roomId", "200001");
        Player.as("u10002").call("", "pushInvitationFriends", invite);
        Chats.openTab(screens, "[Invitation]");
        Activity chat = Chats.openChat(screens, "[Invitation]");
        shows(screens, "You received a room invitation", "Evening Talk", "ID:200001");
        // its Join takes her into the room; she leaves by the room's close sheet, back to the chat
        SignIns.tap(Chats.onCard(chat, "ID:200001", io.rong.imkit.R.id.tv_join));
        screens.allowPermissions();
        RoomActivity invited = Rooms.entered(screens);
        screens.waitUntil(() -> AppScreens.texts(invited).contains("Evening Talk"));
        Chats.exitRoom(screens, invited);
        screens.waitFor(ConversationActivity.class);

        long later = System.currentTimeMillis() + 600_000;
        card("10002", "app:LudoInviteFriendsMsg", "{\"toast\":\"Omar invites you to play Ludo\",\"inviterUserId\":\"u10002\",\"inviterNickName\":\"Omar\",\"playerMode\":4,\"gameRecord\":31,\"inviteRecordId\":7,\"expireTime\":" + later + "}");
        shows(screens, "Omar invites you to play Ludo");
        // an invitation whose time is over only says so when its Join is tapped
        card("10002", "app:RoomLudoInviteFriendsMsg", "{\"toast\":\"Join the Ludo game in my room\",\"inviterUserId\":\"u10002\",\"voiceRoomId\":200001,\"subCategory\":1,\"expireTime\":" + (later - 1_200_000) + "}");
        shows(screens, "Join the Ludo game in my room");
        View ludoCard = (View) Chats.find(chat.getWindow().getDecorView(), "Join the Ludo game in my room").getParent();
        SignIns.tap(Chats.find(ludoCard, "Join"));
        assertEquals("The invitation has expired", ShadowToast.getTextOfLatestToast());
        card("10002", "app:GiftMsgReceiver", "{\"goodsId\":2,\"goodsNum\":3,\"goodsImgUrl\":\"gift/perfume\",\"senderUserId\":\"u10002\",\"senderNickName\":\"Omar\",\"receiverUserId\":\"u10001\",\"receiverNickName\":\"Layla\",\"effectDuration\":0,\"goodsType\":1}");
        shows(screens, "x3");
        View effect = chat.findViewById(io.rong.imkit.R.id.giftview);
        screens.waitUntil(() -> AppScreens.texts(effect).containsAll(List.of("Omar", "sent a gift to Layla")));
        card("10002", "app:PrivateChat", "{\"status\":3,\"duration\":65000,\"fromUid\":\"10002\",\"fromNickname\":\"Omar\",\"toUid\":\"10001\",\"toNickname\":\"Layla\"}");
        shows(screens, "Duration 01:05");
        // a robot message has no card of its own: the kit's unknown-message line stands in
        card("10002", "app:RobotMsg", "{\"msgId\":\"r1\"}");
        shows(screens, "This message can't be shown in this version.");
        card("10002", "app:InviteMsg", "{\"nickName\":\"Omar\",\"sendUserId\":\"u10002\",\"targetUserId\":\"u10001\"}");
        shows(screens, "Omar invites you to the Ramadan event");
        // Omar is in Priya's team: Layla's one tap on his invitation asks the server, which says so
        Player.as("u10002").call("", "inviteFriendToTeam", FriendSteps.ao("activityType", "31", "senderUserId", "u10002", "targetUserId", "u10003"));
        Player.as("u10003").call("", "inviteFriendToTeam", FriendSteps.ao("activityType", "31", "senderUserId", "u10002", "targetUserId", "u10003", "agreeToTeam", "1"));
        SignIns.tap(Chats.onCard(chat, "Omar invites you to the Ramadan event", io.rong.imkit.R.id.ll_invite));
        screens.waitUntil(() -> "You are already in your friend's team".equals(ShadowToast.getTextOfLatestToast()));
        chat.finish();

        // the team account's cards
        chat = Chats.openChat(screens, "Team");
        // Omar, her friend, proposes through the API: the card's ring opens the answer screen
        FriendSteps.befriend("u10002", "u10001");
        Player.as("u10002").call(FriendSteps.RELATION, "suitor", FriendSteps.ao("userId", "u10002", "beSuitorUserId", "u10001",
                "beSuitorAppId", "1001", "ringId", "703"));
        shows(screens, "Omar has sent you a CP invitation");
        SignIns.tap(Chats.onCard(chat, "Omar has sent you a CP invitation", io.rong.imkit.R.id.image_message));
        Activity answer = screens.waitFor(CpInviteReceiverActivity.class);
        screens.waitUntil(() -> AppScreens.texts(answer).contains("Do you want to marry Omar?"));
        answer.finish();
        screens.waitFor(ConversationActivity.class);
        card("10000", "app:AuditFailedMsg", "{\"msg\":\"Your room cover was not approved\"}");
        shows(screens, "Your room cover was not approved", "View record");
        card("10000", "app:FirstRechargeMsg", "{}");
        shows(screens, "First recharge gift pack", "View details");
        TipMessage tip = new TipMessage();
        tip.setContent("Be kind in every chat");
        RongIMClient.getInstance().deliver("10000", Conversation.ConversationType.PRIVATE, "10001", tip);
        shows(screens, "Be kind in every chat");

        // the family application's button opens the family's applications
        card("10000", "app:familyApply", "{\"applyId\":10002,\"familyId\":300001,\"applyName\":\"Omar\",\"applyHeadImg\":\"avatar/u10002\"}");
        shows(screens, "(id:10002)", "Handle");
        SignIns.tap(Chats.find(chat.getWindow().getDecorView(), "Handle"));
        screens.waitFor(FamilyApplyMemberActivity.class).finish();

        // the official room card's Join enters the room it names
        screens.waitFor(ConversationActivity.class);
        card("10000", "app:OfficialRoomMsg", "{\"txt\":\"Tonight: music in Music Corner\",\"roomId\":\"200002\",\"streamType\":1}");
        shows(screens, "Tonight: music in Music Corner");
        SignIns.tap(Chats.onCard(chat, "Tonight: music in Music Corner", io.rong.imkit.R.id.offcial_room_item_join));
        RoomActivity official = Rooms.entered(screens);
        screens.waitUntil(() -> AppScreens.texts(official).contains("Music Corner"));
    }
}
