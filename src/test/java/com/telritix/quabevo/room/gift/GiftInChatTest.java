/*
 * Sends a gift from inside a chat. Omar is first made a friend of the signed-in user through the
 * API, and his profile is reached from the ranks. The profile's message button opens the chat, and
 * the chat's gift button opens the gift sheet addressed to him. After the send, the test reads the
 * sender's balance from the backend, finds the card text in the sender's chat, and finds the card
 * waiting in the receiver's IM inbox with its count and sender.
 */
package com.telritix.quabevo.room.gift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Spinner;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.telritix.quabevo.AppScreens;
import com.telritix.quabevo.SignIns;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.friend.FriendSteps;
import com.telritix.quabevo.room.mine.PersonalActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;
import io.rong.imkit.custommessage.GiftMsgSender;
import io.rong.imkit.rongim.Chats;
import io.rong.imkit.rongim.ConversationActivity;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class GiftInChatTest {

    @Before
    public void backend() throws Exception {
        // Must run before the restart, as GiftScreens.newProcess requires.
        GiftScreens.newProcess();
        BackendServer.stop();
        BackendServer.start();
    }

    /**
     * In a chat with a friend the gift button opens the gift sheet for that friend; the send takes
     * the coins, and the gift's card shows in the sender's chat and waits in the receiver's.
     */
    @Test
    public void giftInAChatShowsItsCardOnBothSides() {
        // u10002 asks and u10001 agrees, so the chat opened below is with a friend.
        FriendSteps.befriend("u10002", "u10001");
        AppScreens screens = SignIns.home("+966", "500000001");
        PersonalActivity omar = GiftScreens.profileFromRanks(screens, "Omar");
        // Waits until the message label shows, so the tap does not land before the profile's
        // buttons are there.
        GiftScreens.waitForText(screens, omar.getWindow().getDecorView(), omar.getString(R.string.str_message));
        SignIns.tap(omar.findViewById(R.id.ll_message));
        Activity chat = screens.waitFor(ConversationActivity.class);

        // The gift button's id comes from the IM kit's resources, not the app's.
        SignIns.tap(chat.findViewById(io.rong.imkit.R.id.iv_gift));
        Dialog sheet = ShadowDialog.getLatestDialog();
        View shown = sheet.getWindow().getDecorView();
        // Omar's name on the sheet shows it is addressed to the chat's partner.
        GiftScreens.waitForText(screens, shown, "Omar");
        GiftScreens.tapText(shown, "Perfume");
        ((Spinner) sheet.findViewById(R.id.gift_number)).setSelection(1);
        SignIns.tap(sheet.findViewById(R.id.tv_gift_send));
        screens.waitUntil(() -> !sheet.isShowing());
        // 5200 (the balance GiftToUserTest sees on the sheet) minus 5130 is 70 coins for seven
        // Perfumes.
        assertEquals(5130, GiftScreens.account("u10001").get("gold").getAsLong());

        // "x7" is the count shown on the gift card in the sender's own chat.
        assertTrue(Chats.waitForText(screens, "x7").contains("x7"));
        Message[] card = new Message[1];
        // 10002 is not connected, so its messages wait in the IM service's inbox; the loop keeps
        // the last GiftMsgSender found there.
        screens.waitUntil(() -> {
            for (Message message : RongIMClient.getInstance().inbox("10002")) {
                card[0] = message.getContent() instanceof GiftMsgSender ? message : card[0];
            }
            return card[0] != null;
        });
        // The IM sender id is the bare uid 10001, while the gift's extra holds the backend's
        // u10001.
        assertEquals("10001", card[0].getSenderUserId());
        JsonObject gift = JsonParser.parseString(((GiftMsgSender) card[0].getContent()).getExtra()).getAsJsonObject();
        assertEquals(7, gift.get("goodsNum").getAsInt());
        assertEquals("u10001", gift.get("senderUserId").getAsString());
    }
}
