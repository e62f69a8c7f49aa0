/*
 * Drives a paid chat in the India locale from both sides. Omar's side is played through direct
 * backend calls (the pioneer query, paying for the chat) and through deliveries into the
 * in-process chat client. Priya's side signs in on the app and replies from the messages tab. The
 * test then reads Omar's inbox on that client to check the order and content of her three replies,
 * polls her account for the diamond credit, and recalls one of Omar's messages to check the chat's
 * recall notice.
 */
package io.rong.imkit.rongim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.google.gson.JsonObject;
import com.telritix.quabevo.AppScreens;
import com.telritix.quabevo.SignIns;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import backend.Accounts;
import backend.BackendServer;
import backend.Player;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

/**
 * Omar opens a paid chat with Priya (India app); from the messages tab she answers with text,
 * a picked image and a held voice clip, which reach Omar on the chat service, and her reply earns
 * his coins; a message that Omar recalls shows as recalled.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "en-rIN")
public class ChatTest {

    @Before
    public void backend() throws Exception {
        // Stopping first frees the ports of a server an earlier test left running; start returns
        // false when they are still taken, so the test fails here rather than later.
        BackendServer.stop();
        assertTrue("backend ports free", BackendServer.start());
    }

    @Test
    public void replyWithTextImageAndVoice() throws Exception {
        // Acts as account u10002 straight against the backend, with no screen of its own.
        Player omar = Player.as("u10002");
        JsonObject first = new JsonObject();
        first.addProperty("isSendMsg", true);
        first.addProperty("senderUid", "10002");
        first.addProperty("receiveUid", "10003");
        // Made before any message is sent, with isSendMsg set, Omar as sender and Priya as
        // receiver.
        omar.call("vivalive-voice-room", "querySecretMsgPioneer", first);
        JsonObject pay = new JsonObject();
        pay.addProperty("anchorUserId", "u10003");
        // Pays for one message to Priya; the second payChat before the next delivery pays for that
        // one, so Omar pays twice in all.
        omar.call("vivalive-order", "payChat", pay);
        RongIMClient.getInstance().deliver("10002", Conversation.ConversationType.PRIVATE, "10003", TextMessage.obtain("Hello Priya"));

        AppScreens screens = SignIns.home("+91", "9000000003");
        Chats.openTab(screens, "Hello Priya");
        Activity chat = Chats.openChat(screens, "Hello Priya");
        // Gives the freshly opened chat a second to get its backend answers before Omar's next
        // paid message arrives.
        Chats.pause(screens, 1000);
        omar.call("vivalive-order", "payChat", pay);
        RongIMClient.getInstance().deliver("10002", Conversation.ConversationType.PRIVATE, "10003", TextMessage.obtain("Sing for me?"));
        // This tip only shows once the paid message has reached her open chat.
        Chats.waitForText(screens, "He pays 10 coins for each message to you: reply within 15 minutes to earn them.");

        Chats.send(screens, chat, "Sure!");
        SignIns.tap(chat.findViewById(io.rong.imkit.R.id.rc_plugin_image));
        // Settling lets the image plugin hand its pick request to the outside screen that the next
        // lines inspect and answer.
        screens.settle();
        assertEquals(Intent.ACTION_GET_CONTENT, screens.outsideRequest().getAction());
        // Answers the picker as if this image had been chosen; its URI comes back unchanged on
        // Omar's side.
        screens.answerOutside(Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        // Granted up front so that holding the voice button records instead of asking for the
        // permission.
        shadowOf(AppScreens.app()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        View talk = chat.findViewById(io.rong.imkit.R.id.rc_audio_input_toggle);
        // Down and up share this downTime; the 1200 ms between them gives a clip of at least one
        // second, which the duration check relies on.
        long down = SystemClock.uptimeMillis();
        talk.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 0, 0, 0));
        Thread.sleep(1200);
        talk.dispatchTouchEvent(MotionEvent.obtain(down, down + 1200, MotionEvent.ACTION_UP, 0, 0, 0));
        // Waits for all three replies; the indexes below assume they arrive in the order she sent
        // them.
        screens.waitUntil(() -> RongIMClient.getInstance().inbox("10002").size() == 3);

        List<Message> omars = RongIMClient.getInstance().inbox("10002");
        assertEquals("Sure!", ((TextMessage) omars.get(0).getContent()).getContent());
        assertEquals("content://media/external/images/media/7", ((ImageMessage) omars.get(1).getContent()).getLocalUri().toString());
        assertTrue(((VoiceMessage) omars.get(2).getContent()).getDuration() >= 1);
        assertEquals("10003", omars.get(0).getSenderUserId());
        // her reply within 15 minutes turned the 20 coins Omar paid into her diamonds
        screens.waitUntil(() -> Accounts.user("u10003").get("diamonds").getAsLong() == 110);

        // The returned id is what recall needs in order to find this message.
        String oops = RongIMClient.getInstance().deliver("10002", Conversation.ConversationType.PRIVATE, "10003", TextMessage.obtain("Oops, wrong chat"));
        Chats.waitForText(screens, "Oops, wrong chat");
        RongIMClient.getInstance().recall("10002", oops);
        List<String> shown = Chats.waitForText(screens, "she recalled a message");
        // The recalled text is gone, while her earlier reply stays in the list.
        assertTrue(shown.toString(), !shown.contains("Oops, wrong chat") && shown.contains("Sure!"));
    }
}
