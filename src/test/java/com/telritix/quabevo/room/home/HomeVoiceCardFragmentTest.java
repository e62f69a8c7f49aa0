package com.telritix.quabevo.room.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.dordeno.vivashow.library.commonutils.PreferenceUtils;
import com.telritix.quabevo.AppScreens;
import com.telritix.quabevo.SignIns;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.mine.PersonalActivity;
import com.telritix.quabevo.room.room.Rooms;
import com.telritix.quabevo.room.room.main.RoomActivity;
import com.telritix.quabevo.room.widget.VoiceGuideDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class HomeVoiceCardFragmentTest {

    @Before
    public void backend() throws Exception {
        BackendServer.stop();
        BackendServer.start();
    }

    @After
    public void leaveTheRoom() {
        Rooms.leave();
    }

    /**
     * Priya (India app) gets Arjun's card, the one user of her app with a voice introduction; his
     * avatar opens his profile with the voice shown, chat opens the conversation with him, like
     * sends him a friend request; after
     * four swipes earlier today, skipping his card is her fifth, and having no voice of her own she
     * is asked to record one; no cards are left.
     */
    @Test
    @Config(qualifiers = "en-rIN")
    public void voiceCards() {
        AppScreens screens = SignIns.home("+91", "9000000003");
        HomeActivity home = (HomeActivity) screens.top();
        screens.waitUntil(() -> home.findViewById(R.id.tv_nickname_card) != null
                && "Arjun".contentEquals(((TextView) home.findViewById(R.id.tv_nickname_card)).getText()));

        SignIns.tap(home.findViewById(R.id.iv_avatar_card));
        Activity profile = screens.waitFor(PersonalActivity.class);
        assertEquals("Arjun", ((TextView) profile.findViewById(R.id.tv_name)).getText().toString());
        View voice = profile.findViewById(R.id.personal_voice_container);
        screens.waitUntil(() -> voice.getVisibility() == View.VISIBLE);
        profile.finish();
        screens.waitFor(HomeActivity.class);

        SignIns.tap(home.findViewById(R.id.iv_chat_card));
        Uri conversation = shadowOf(AppScreens.app()).peekNextStartedActivity().getData();
        assertEquals("/conversation/private", conversation.getPath());
        assertEquals("10004", conversation.getQueryParameter("targetId"));
        screens.settle();

        SignIns.tap(home.findViewById(R.id.iv_like_card));
        screens.waitUntil(() -> "Added friend request sent".equals(ShadowToast.getTextOfLatestToast()));

        Calendar today = Calendar.getInstance();
        PreferenceUtils.putString(home, "cardTimes_u10003", "{\"year\":" + today.get(Calendar.YEAR) + ",\"month\":"
                + today.get(Calendar.MONTH) + ",\"day\":" + today.get(Calendar.DAY_OF_MONTH) + ",\"times\":4}");
        SignIns.tap(home.findViewById(R.id.iv_dislike_card));
        screens.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof VoiceGuideDialog && ShadowDialog.getLatestDialog().isShowing());
        screens.waitUntil(() -> home.findViewById(R.id.ll_nodata).getVisibility() == View.VISIBLE);
        assertTrue(PreferenceUtils.getString(home, "cardTimes_u10003", "").contains("\"times\":5"));
    }

    /** Arjun is in his room: his card shows that he is in one, and Priya's tap there takes her into it. */
    @Test
    @Config(qualifiers = "en-rIN")
    public void theCardsRoom() {
        Rooms.inRoom("u10004", "200015");
        AppScreens screens = SignIns.home("+91", "9000000003");
        HomeActivity home = (HomeActivity) screens.top();
        screens.waitUntil(() -> home.findViewById(R.id.tv_nickname_card) != null
                && "Arjun".contentEquals(((TextView) home.findViewById(R.id.tv_nickname_card)).getText()));
        View inRoom = home.findViewById(R.id.cl_in_room);
        assertEquals(View.VISIBLE, inRoom.getVisibility());

        SignIns.tap(inRoom);
        screens.allowPermissions();
        RoomActivity room = Rooms.entered(screens);
        screens.waitUntil(() -> AppScreens.texts(room).contains("Mumbai Masti"));
    }
}
