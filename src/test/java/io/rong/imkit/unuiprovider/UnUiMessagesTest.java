package io.rong.imkit.unuiprovider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.dordeno.vivashow.library.commonutils.PreferenceUtils;
import com.telritix.quabevo.AppScreens;
import com.telritix.quabevo.SignIns;
import com.telritix.quabevo.common.user.UserSession;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.mine.RechargeFirstSuccessDialog;
import com.telritix.service.locator.ServiceLocator;
import com.telritix.service.room.RoomService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;
import io.rong.imkit.rongim.Chats;

/**
 * Messages that no chat shows change what their handlers change: a friend notice the friend
 * table, a noble change the user's noble level (with its dialog), a sent gift a gift card in the
 * chat with the receiver, a first recharge its reward dialog and time (a received gift's effect
 * over the open chat with its sender: MessageCardsTest, where that card arrives).
 */
@RunWith(RobolectricTestRunner.class)
public class UnUiMessagesTest {

    @Before
    public void backend() throws Exception {
        BackendServer.stop();
        assertTrue("backend ports free", BackendServer.start());
    }

    @Test
    public void messagesWithoutACard() {
        AppScreens screens = SignIns.home("+966", "500000001");

        Chats.card("10000", "10001", "app:FriendNotifyMsg",
                "{\"notifyType\":1,\"uId\":\"10002\",\"userId\":\"u10002\",\"nickName\":\"Omar\",\"headImg\":\"avatar/u10002\",\"sex\":1}");
        screens.waitUntil(() -> ServiceLocator.getService(RoomService.class).getFriendIdList().contains("10002"));

        long expire = System.currentTimeMillis() + 30L * 86_400_000L;
        Chats.card("10000", "10001", "app:NobleChangeMsg",
                "{\"appId\":\"1001\",\"userId\":\"u10001\",\"nobleLevel\":2,\"nobleExpire\":" + expire + "}");
        Chats.waitForText(screens, "You are an aristocracy Duke now");
        assertEquals(2, UserSession.getNobleLevel());
        assertEquals(expire, UserSession.loadRegisterBean(AppScreens.app()).userInfo.nobleExpire);

        Chats.card("10000", "10001", "app:firstRecharge",
                "{\"giftList\":[{\"giftName\":\"Rose\",\"giftValue\":100,\"expire\":7}]}");
        screens.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof RechargeFirstSuccessDialog);
        View gifts = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView);
        gifts.measure(0, 0);
        gifts.layout(0, 0, 1000, 1000);
        assertNotNull(Chats.find(gifts, "7 Days"));
        assertNotNull(Chats.find(gifts, "100"));
        assertTrue(PreferenceUtils.getLong(AppScreens.app(), "wafa_user_first_recharge_time", 0L) > 0);

        // the server tells Layla's device of the gift she sent Omar in a room: the chat with him gets its card
        Chats.card("10002", "10001", "app:GiftMsgSender",
                "{\"goodsId\":1,\"goodsNum\":2,\"goodsImgUrl\":\"gift/rose\",\"reward\":2,\"senderUserId\":\"u10001\",\"senderNickName\":\"Layla\","
                        + "\"receiverUserId\":\"u10002\",\"receiverNickName\":\"Omar\",\"receiverHeadImg\":\"avatar/u10002\",\"effectDuration\":0,\"goodsType\":1}");
        screens.top().onBackPressed();
        Chats.openTab(screens, "[Gift]");
        Chats.openChat(screens, "[Gift]");
        Chats.waitForText(screens, "Receiver gets 2 coins");
        Chats.waitForText(screens, "x2");
    }
}
