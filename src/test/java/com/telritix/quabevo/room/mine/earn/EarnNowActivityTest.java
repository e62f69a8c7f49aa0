package com.telritix.quabevo.room.mine.earn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.telritix.quabevo.AppScreens;
import com.telritix.quabevo.SignIns;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.home.HomeActivity;
import com.telritix.quabevo.room.home.RoomListsTest;
import com.telritix.quabevo.room.mine.MineFragment;
import com.telritix.quabevo.room.mine.data.SkillsBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import backend.Accounts;
import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class EarnNowActivityTest {

    @Before
    public void backend() throws Exception {
        BackendServer.stop();
        BackendServer.start();
    }

    /**
     * Meera, a host of the India app, opens her skills from the Me tab: ludo partner is on; she
     * switches it off; switching voice chat on is refused until she has a voice introduction, and
     * she is offered to record one.
     */
    @Test
    @Config(qualifiers = "en-rIN")
    public void switchSkills() {
        AppScreens screens = SignIns.home("+91", "9000000006");
        HomeActivity home = (HomeActivity) screens.top();
        SignIns.tap(home.findViewById(R.id.iv_tab_forth));
        View me = RoomListsTest.find(home.getSupportFragmentManager(), MineFragment.class, f -> true).getView();
        RoomListsTest.tapRow(me.findViewById(R.id.mine_main_function_rv), R.id.mine_main_name, "My skills");
        EarnNowActivity earn = screens.waitFor(EarnNowActivity.class);
        RecyclerView skills = earn.findViewById(R.id.earning_guide_rv);
        screens.waitUntil(() -> RoomListsTest.rows(skills, R.id.skill_item_title).size() == 2);
        assertEquals(Arrays.asList("Voice chat", "Ludo partner"), RoomListsTest.rows(skills, R.id.skill_item_title));
        assertTrue(switchOn(skills, 1));

        confirm(screens, skills, 1);
        screens.waitUntil(() -> !switchOn(skills, 1));

        confirm(screens, skills, 0);
        screens.waitUntil(() -> AppScreens.texts(earn).contains("Upload you voice then you can choose this services"));
        assertTrue(!switchOn(skills, 0));
    }

    /**
     * The skill chooser (from its own start: nothing in the app opens it), for Meera with voice
     * chat chosen: her skills come from the server; choosing voice chat is refused, as she has it
     * already; she closes ludo partner from her skills and the server has it off.
     */
    @Test
    @Config(qualifiers = "en-rIN")
    public void chooseSkills() {
        AppScreens screens = SignIns.home("+91", "9000000006");
        SkillsBean voice = new SkillsBean();
        voice.skillType = 1;
        voice.title = "Voice chat";
        SkillChooseActivity.start(screens.top(), new ArrayList<>(Arrays.asList(voice)));
        SkillChooseActivity choose = screens.waitFor(SkillChooseActivity.class);
        RecyclerView mine = choose.findViewById(R.id.skill_service_rv);
        screens.waitUntil(() -> RoomListsTest.rows(mine, R.id.skills_name).equals(Arrays.asList("Voice chat", "Ludo partner")));

        RoomListsTest.tapRow(choose.findViewById(R.id.service_items_rv), R.id.skills_name, "Voice chat");
        assertEquals("You already have this service item", ShadowToast.getTextOfLatestToast());

        RoomListsTest.tapRow(mine, R.id.skills_name, "Ludo partner");
        screens.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof SkillChangeDialog && ShadowDialog.getLatestDialog().isShowing());
        SignIns.tap(ShadowDialog.getLatestDialog().findViewById(R.id.skill_change_confirm));
        screens.waitUntil(() -> choose.getString(R.string.str_success).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, Accounts.user("u10006").getAsJsonArray("activeSkills").size());
    }

    /** Taps the row's switch and confirms in the skill dialog. */
    private static void confirm(AppScreens screens, RecyclerView skills, int row) {
        skills.measure(0, 0);
        skills.layout(0, 0, 1000, 100_000);
        SignIns.tap(skills.getChildAt(row).findViewById(R.id.skill_item_switch));
        screens.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof SkillChangeDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        SignIns.tap(dialog.findViewById(R.id.skill_change_confirm));
    }

    private static boolean switchOn(RecyclerView skills, int row) {
        skills.measure(0, 0);
        skills.layout(0, 0, 1000, 100_000);
        ImageView toggle = skills.getChildAt(row).findViewById(R.id.skill_item_switch);
        return shadowDrawable(toggle) == R.drawable.voice_shock_switch_on;
    }

    private static int shadowDrawable(ImageView view) {
        return org.robolectric.Shadows.shadowOf(view.getDrawable()).getCreatedFromResId();
    }
}
