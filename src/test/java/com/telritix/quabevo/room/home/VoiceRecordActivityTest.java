/*
 * Drives the voice-introduction screen end to end under Robolectric against a newly started
 * backend: sign in, open the Me tab, pick the "Voice bio" row, record, upload, then reopen the
 * screen. The recording steps depend on the main looper's clock. A stop right after starting is
 * refused with a toast. A stop after five seconds of looper time is accepted and shows the
 * playback panel. Reopening the screen after the upload must show that panel again.
 */
package com.telritix.quabevo.room.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.telritix.quabevo.AppScreens;
import com.telritix.quabevo.SignIns;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.mine.MineFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class VoiceRecordActivityTest {

    @Before
    public void backend() throws Exception {
        // The backend is stopped before it is started, so every test gets a newly started server.
        BackendServer.stop();
        BackendServer.start();
    }

    /**
     * Omar records his voice introduction from the Me tab (the first tap asks for the microphone):
     * stopping after a second is refused,
     * after seven the clip is kept for playback and uploaded; the screen then opens on his clip.
     */
    @Test
    public void recordAndUploadAVoiceIntroduction() {
        // The top screen is cast to HomeActivity, so the test expects sign-in to land on home.
        AppScreens screens = SignIns.home("+966", "500000002");
        HomeActivity home = (HomeActivity) screens.top();
        SignIns.tap(home.findViewById(R.id.iv_tab_forth));
        // The fragment's view is kept and used again after returning home, to reopen the same row.
        View me = RoomListsTest.find(home.getSupportFragmentManager(), MineFragment.class, f -> true).getView();
        RoomListsTest.tapRow(me.findViewById(R.id.mine_main_function_rv), R.id.mine_main_name, "Voice bio");
        VoiceRecordActivity record = screens.waitFor(VoiceRecordActivity.class);
        // The record controls appear only once the screen has loaded, so it waits before tapping.
        screens.waitUntil(() -> record.findViewById(R.id.ll_bottom_record).getVisibility() == View.VISIBLE);
        SignIns.tap(record.findViewById(R.id.iv_start_record));
        // The first tap only brings up the microphone request, so recording starts on the next
        // tap.
        screens.allowPermissions();

        SignIns.tap(record.findViewById(R.id.iv_start_record));
        SignIns.tap(record.findViewById(R.id.iv_start_record));
        // A stop that comes too soon shows this toast, and the playback panel stays hidden.
        assertEquals("Record at least 5 seconds", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, record.findViewById(R.id.ll_bottom_record2).getVisibility());

        // The main looper is paused under Robolectric, so idleFor moves its clock forward five
        // seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        SignIns.tap(record.findViewById(R.id.iv_start_record));
        assertEquals(View.VISIBLE, record.findViewById(R.id.ll_bottom_record2).getVisibility());
        SignIns.tap(record.findViewById(R.id.iv_voice_upload_ok));
        screens.waitUntil(() -> "Submitted for review".equals(ShadowToast.getTextOfLatestToast()));
        record.finish();
        screens.waitFor(HomeActivity.class);

        // Opening the screen again checks that the uploaded clip is loaded: the test waits for the
        // playback panel, not the record controls.
        RoomListsTest.tapRow(me.findViewById(R.id.mine_main_function_rv), R.id.mine_main_name, "Voice bio");
        VoiceRecordActivity again = screens.waitFor(VoiceRecordActivity.class);
        screens.waitUntil(() -> again.findViewById(R.id.ll_bottom_record2).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, again.findViewById(R.id.tv_change_text).getVisibility());
    }
}
