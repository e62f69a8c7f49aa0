package com.telritix.quabevo.room.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.telritix.quabevo.AppScreens;
import com.telritix.quabevo.SignIns;
import com.telritix.quabevo.common.user.AppConfig;
import com.telritix.quabevo.room.h5.CommonWebPage;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.room.main.RoomActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import backend.Player;
import io.rong.imkit.custommessage.NewAnchorMsg;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

@RunWith(RobolectricTestRunner.class)
public class RoomAnchorGuideTest {

    @Before
    public void backend() throws Exception {
        Rooms.freshBackend();
    }

    @After
    public void leave() {
        Rooms.leave();
    }

    /**
     * The server's notice account tells a woman of the India app that she is a host now: the host
     * pop-up shows; from it she goes into her room, which asks her to pick its tag; her pick is
     * saved with updateRoomInfo and shown in the room's header.
     */
    @Test
    @Config(qualifiers = "en-rIN")
    public void newHostPicksHerRoomTagFromTheGuide() {
        AppScreens screens = SignIns.home("+91", "9000000003");
        NewAnchorMsg notice = new NewAnchorMsg();
        notice.setExtra("{\"newAnchorPopMsg\":\"You are a host now\"}");
        RongIMClient.getInstance().deliver(AppConfig.SYSTEM_USER_ID, Conversation.ConversationType.SYSTEM, "10003", notice);
        screens.waitUntil(() -> shadowOf(AppScreens.app()).getLatestPopupWindow() != null
                && shadowOf(AppScreens.app()).getLatestPopupWindow().getContentView().findViewById(R.id.new_anchor_open) != null);
        SignIns.tap(shadowOf(AppScreens.app()).getLatestPopupWindow().getContentView().findViewById(R.id.new_anchor_open));
        screens.allowPermissions();
        RoomActivity room = Rooms.entered(screens);

        screens.waitUntil(() -> room.getSupportFragmentManager().findFragmentByTag("ChooseTagDialog") != null);
        View guide = ((DialogFragment) room.getSupportFragmentManager().findFragmentByTag("ChooseTagDialog")).getDialog().getWindow().getDecorView();
        Rooms.tapRow(screens, guide, "Game");
        SignIns.tap(guide.findViewById(R.id.tv_confirm));
        screens.waitUntil(() -> AppScreens.texts(room).contains("#Game"));
        assertEquals("Game", Player.as("u10003").call(Rooms.MODULE, "queryRoomInfo", Rooms.json("roomId", "200002"))
                .getAsJsonObject().get("tag").getAsString());
    }

    /**
     * In her room, a host hears from the server that her beans can be withdrawn (push 3008001): a
     * notice without its amounts shows nothing; a whole one shows the beans and their cash, and its
     * button opens her beans page.
     */
    @Test
    @Config(qualifiers = "en-rIN")
    public void hostIsToldHerBeansCanBeWithdrawn() {
        AppScreens screens = SignIns.home("+91", "9000000003");
        RoomActivity room = Rooms.enterFromHome(screens, "Music Corner");
        Player priya = Player.as("u10003");
        priya.notice(3008001, Rooms.json("bean", "1200"));
        priya.notice(3008001, Rooms.json("bean", "1200", "cash", "12"));
        screens.waitUntil(() -> room.getSupportFragmentManager().findFragmentByTag("AnchorGuideWithdrawDialog") != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(1, room.getSupportFragmentManager().getFragments().stream()
                .filter(shown -> "AnchorGuideWithdrawDialog".equals(shown.getTag())).count());
        View notice = ((DialogFragment) room.getSupportFragmentManager().findFragmentByTag("AnchorGuideWithdrawDialog")).getDialog().getWindow().getDecorView();
        assertEquals("1200", ((TextView) notice.findViewById(R.id.tv_bean)).getText().toString());
        assertEquals(room.getString(R.string.str_withdraw_count, "12"), ((TextView) notice.findViewById(R.id.tv_cash)).getText().toString());
        SignIns.tap(notice.findViewById(R.id.tv_withdraw));
        CommonWebPage beans = screens.waitFor(CommonWebPage.class);
        assertTrue(beans.getIntent().getStringExtra("webview_url").startsWith(AppConfig.getBeansUrl() + "?userId=u10003"));
    }
}
