/*
 * Robolectric test that drives a room's chat end to end against a backend that is reset before
 * each test and left after it. A second user, Layla, is placed in room 200001 through a backend
 * Player, while the signed-in user enters the same room from home. The test then sends messages
 * both from the screen and from Layla through the room module's sendMsg call. It checks the result
 * in two places: the message list that RoomManager holds for the room, and the texts shown on
 * screen.
 */
package com.telritix.quabevo.room.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.telritix.quabevo.AppScreens;
import com.telritix.quabevo.SignIns;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.room.main.RoomActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Player;

@RunWith(RobolectricTestRunner.class)
public class RoomChatTest {

    @Before
    public void backend() throws Exception {
        // Runs before every test, so rooms, seats and messages left by an earlier test do not
        // affect this one.
        Rooms.freshBackend();
    }

    @After
    public void leave() {
        // JUnit runs this after each test even when the test fails.
        Rooms.leave();
    }

    /**
     * An empty message is not sent; a typed one shows once in the sender's list; another user's
     * message mentioning him comes through the room's push with the mention marked.
     */
    @Test
    public void messagesReachTheRoomWithMentions() {
        // Layla joins first so that she is already in the room when the user enters, and so her
        // session can send to the room later.
        Player layla = Rooms.inRoom("u10001", "200001");
        AppScreens screens = SignIns.home("+966", "500000002", Rooms.ARABIC);
        RoomActivity room = Rooms.enterFromHome(screens, "Evening Talk");
        EditText input = room.getWindow().getDecorView().findViewById(R.id.et_comment);
        View send = room.getWindow().getDecorView().findViewById(R.id.iv_voice_message_send);

        // Tapping send with the input empty must not change the count; settle lets posted work run
        // before the count is taken again.
        int before = RoomManager.getInstance().getRoomData().getMessages().size();
        SignIns.tap(send);
        screens.settle();
        assertEquals(before, RoomManager.getInstance().getRoomData().getMessages().size());

        input.setText("Hello everyone");
        SignIns.tap(send);
        // The sent text shows asynchronously, so waitUntil polls until it appears.
        screens.waitUntil(() -> AppScreens.texts(room).contains("Hello everyone"));

        JsonObject mention = new JsonObject();
        mention.addProperty("userId", "u10002");
        mention.addProperty("userName", "Omar");
        JsonArray people = new JsonArray();
        people.add(mention);
        // The chat message is itself JSON and travels as a string in the request's msg field;
        // otherPeople carries each mentioned user's id and name.
        JsonObject message = Rooms.json("msgType", 1, "content", "@Omar welcome!", "asy", 0);
        message.add("otherPeople", people);
        layla.call(Rooms.MODULE, "sendMsg", Rooms.json("roomId", "200001", "userId", "u10001", "msg", message.toString()));

        screens.waitUntil(() -> AppScreens.texts(room).contains("@Omar welcome!"));
        // The count must be exactly 1; if the sender's own message were added both locally and
        // again from the push, the count would be 2.
        assertEquals(1, RoomManager.getInstance().getRoomData().getMessages().stream()
                .filter(shown -> "Hello everyone".equals(shown.getChatResMessage().getContent())).count());
        TextView shown = Rooms.textView(room.getWindow().getDecorView(), "@Omar welcome!");
        // getSpans returns spans that overlap characters 0 to 6, which covers "@Omar".
        assertTrue(((Spanned) shown.getText()).getSpans(0, 6, ClickableSpan.class).length > 0);

        // A long press on Layla's message mentions her; a letter of the mention deleted after text
        // typed before it drops the mention and keeps that text.
        Rooms.row(room.getWindow().getDecorView(), "@Omar welcome!").performLongClick();
        // The long press fills the input with a mention, so the wait ends when the text starts
        // with "@".
        screens.waitUntil(() -> input.getText().toString().startsWith("@"));
        input.getText().insert(0, "hey");
        // For an input of length n, delete(n - 2, n - 1) removes one character inside the trailing
        // mention; the assertion expects the whole mention to go and "hey" to remain.
        input.getText().delete(input.length() - 2, input.length() - 1);
        assertEquals("hey", input.getText().toString());

        // A mention sent; the plain message after it mentions no one.
        Rooms.row(room.getWindow().getDecorView(), "@Omar welcome!").performLongClick();
        screens.waitUntil(() -> input.getText().toString().startsWith("@"));
        SignIns.tap(send);
        input.setText("thanks");
        SignIns.tap(send);
        screens.waitUntil(() -> AppScreens.texts(room).contains("thanks"));
        // Every "thanks" row must have a null otherPeople, which proves the mention list from the
        // previous send did not carry over to this one.
        assertTrue(RoomManager.getInstance().getRoomData().getMessages().stream()
                .filter(sent -> "thanks".equals(sent.getChatResMessage().getContent()))
                .allMatch(sent -> sent.getChatResMessage().getOtherPeople() == null));
    }
}
