package com.telritix.quabevo.room.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.telritix.quabevo.AppScreens;
import com.telritix.quabevo.SignIns;
import com.telritix.quabevo.common.user.UserSession;
import com.telritix.quabevo.family.Families;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.mine.FillUserInfoActivity;
import com.telritix.quabevo.room.pk.PkRooms;
import com.telritix.quabevo.room.room.RoomManager;
import com.telritix.quabevo.room.room.Rooms;
import com.telritix.quabevo.room.room.main.RoomActivity;
import com.telritix.quabevo.room.update.UpdateInfoDialog;
import com.telritix.quabevo.room.widget.CoinsPushFemaleDialog;
import com.telritix.quabevo.room.widget.NewAnchorDialog;

import org.cocos2dx.javascript.ui.LudoDetailsActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import backend.Accounts;
import backend.Player;
import backend.ServerConfigs;

/** The pop-ups that start-up and the push channel bring (the device is in Saudi Arabia: the push channel connects). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "en-rSA")
public class PopUpsTest {

    @Before
    public void backend() throws Exception {
        Rooms.freshBackend();
    }

    private AppScreens screens;

    @After
    public void leaveRoom() {
        Rooms.leave();
        if (screens != null) {
            screens.close();
        }
    }

    /**
     * The server's settings offer a newer version: home shows its notes, its button looks for the
     * store (there is none on this device) and it closes. Once the settings make the update a
     * must, the next start shows it with no close, and back does not close it.
     */
    @Test
    public void updatePromptFromTheSettings() {
        ServerConfigs.publish("and_update", "{\"minVersion\":10000,\"maxVersion\":10400,\"badVersion\":0,"
                + "\"updateContent\":[\"Faster rooms\",\"New gifts\"]}");
        AppScreens screens = SignIns.home("+966", "500000001");
        screens.waitUntil(() -> PkRooms.shown(UpdateInfoDialog.class) != null);
        Dialog update = PkRooms.shown(UpdateInfoDialog.class);
        RecyclerView notes = update.findViewById(R.id.update_info_content_list);
        notes.measure(0, 0);
        notes.layout(0, 0, 1000, 1000);
        assertTrue(AppScreens.texts(notes).containsAll(Arrays.asList("Faster rooms", "New gifts")));
        assertEquals(View.GONE, update.findViewById(R.id.update_info_desc).getVisibility());
        SignIns.tap(update.findViewById(R.id.update_info_update));
        assertEquals("can not update app!", ShadowToast.getTextOfLatestToast());
        SignIns.tap(update.findViewById(R.id.update_info_close));
        assertTrue(!update.isShowing());

        ServerConfigs.publish("and_update", "{\"minVersion\":10400,\"maxVersion\":10400,\"badVersion\":0,"
                + "\"updateContent\":[\"Voice cards\"]}");
        screens.close();
        AppScreens again = AppScreens.launch();
        again.waitFor(HomeActivity.class);
        again.waitUntil(() -> PkRooms.shown(UpdateInfoDialog.class) != null);
        Dialog forced = PkRooms.shown(UpdateInfoDialog.class);
        assertEquals(View.GONE, forced.findViewById(R.id.update_info_close).getVisibility());
        assertEquals(View.VISIBLE, forced.findViewById(R.id.update_info_desc).getVisibility());
        forced.onBackPressed();
        assertTrue(forced.isShowing());
        forced.dismiss();
    }

    /**
     * A new account's welcome: once home, the new-user reward lists its awards; claimed, the coins
     * and diamonds are the user's and the app goes into the most popular room. A second claim is
     * refused.
     */
    @Test
    public void newUserRewardLeadsIntoARoom() {
        AppScreens screens = AppScreens.launch();
        SignIns.tap(screens.top().findViewById(R.id.iv_login_google));
        FillUserInfoActivity fill = screens.waitFor(FillUserInfoActivity.class);
        SignIns.tap(fill.findViewById(R.id.iv_profile));
        screens.waitUntil(() -> shadowOf(AppScreens.app()).getLatestPopupWindow() != null);
        View avatars = shadowOf(AppScreens.app()).getLatestPopupWindow().getContentView();
        avatars.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST));
        avatars.layout(0, 0, avatars.getMeasuredWidth(), avatars.getMeasuredHeight());
        SignIns.tap(((RecyclerView) avatars.findViewById(R.id.recyclerView_pop_invite)).getChildAt(0));
        SignIns.tap(fill.findViewById(R.id.iv_nickname));
        screens.waitUntil(() -> ((TextView) fill.findViewById(R.id.et_nickname)).length() > 0);
        SignIns.tap(fill.findViewById(R.id.ll_female));
        SignIns.tap(fill.findViewById(R.id.tv_next));
        screens.waitFor(HomeActivity.class);

        screens.waitUntil(() -> PkRooms.shown(NewUserRewardDialog.class) != null);
        Dialog reward = PkRooms.shown(NewUserRewardDialog.class);
        RecyclerView awards = reward.findViewById(R.id.reward_rv);
        awards.measure(0, 0);
        awards.layout(0, 0, 1000, 1000);
        assertTrue(AppScreens.texts(awards).containsAll(Arrays.asList("Coins x200", "Diamonds x20")));
        String userId = UserSession.getUserId();
        String popular = Player.as(userId).call(Rooms.MODULE, "queryPopularRoomInfoList", Rooms.json("pageNo", 1, "pageSize", 10))
                .getAsJsonArray().get(0).getAsJsonObject().get("roomId").getAsString();
        SignIns.tap(reward.findViewById(R.id.reward_action));
        screens.allowPermissions();
        screens.waitFor(RoomActivity.class);
        assertEquals(popular, RoomManager.getInstance().getCurrentRoomId());
        assertEquals(300, Accounts.user(userId).get("gold").getAsLong());
        assertEquals(20, Accounts.user(userId).get("diamonds").getAsLong());
        try {
            Player.as(userId).call("vivalive-activity", "claimNewUserReward", new com.google.gson.JsonObject());
            throw new AssertionError("claimed twice");
        } catch (IllegalStateException refused) {
            assertTrue(refused.getMessage().contains("claimed"));
        }
    }

    /**
     * Omar's application to the Night Owls is approved by Layla, its owner: the role he gained
     * comes by push, a dialog that only its button closes restarts the app, and the restarted app
     * knows him as a family member.
     */
    @Test
    public void roleGainedRestartsTheApp() {
        AppScreens screens = SignIns.home("+966", "500000002");
        HomeActivity home = (HomeActivity) screens.top();
        Families.member("u10002", 300001, "u10001");
        screens.waitUntil(() -> home.getSupportFragmentManager().findFragmentByTag("DialogRoleChange") != null);
        Fragment dialog = home.getSupportFragmentManager().findFragmentByTag("DialogRoleChange");
        SignIns.tap(dialog.getView().findViewById(R.id.tv_got));
        screens.waitUntil(() -> screens.top() instanceof HomeActivity && screens.top() != home);
        screens.waitUntil(UserSession::isFamilyMember);
    }

    /**
     * Meera, whom the operators made a host of the India app, is told so at home through the IM
     * service: the new host's guide lists what a host may do and how to start, and closes; the
     * next session has her as a host.
     */
    @Test
    @Config(qualifiers = "en-rIN")
    public void newHostGuide() {
        AppScreens screens = SignIns.home("+91", "9000000012");
        screens.waitUntil(() -> shadowOf(AppScreens.app()).getLatestPopupWindow() instanceof NewAnchorDialog
                && shadowOf(AppScreens.app()).getLatestPopupWindow().isShowing());
        PopupWindow guide = shadowOf(AppScreens.app()).getLatestPopupWindow();
        RecyclerView privileges = guide.getContentView().findViewById(R.id.new_anchor_pri);
        privileges.measure(0, 0);
        privileges.layout(0, 0, 1000, 10_000);
        assertTrue(AppScreens.texts(privileges).contains("You can withdraw your beans income"));
        SignIns.tap(guide.getContentView().findViewById(R.id.new_anchor_close));
        assertTrue(!guide.isShowing());
        assertTrue(Accounts.user("u10012").get("role").getAsString().contains("3"));
    }

    /**
     * Kabir waits for a heart-mode (coins) ludo match: Priya, at home, is offered a seat in his
     * game. Once he has stopped waiting, her play is refused with the server's words and the offer
     * closes. He waits again: she plays, the game page opens on the game's room, and the match
     * coins have left both accounts.
     */
    @Test
    @Config(qualifiers = "en-rIN")
    public void coinsMatchOfferSeatsHerInTheWaitingGame() {
        screens = SignIns.home("+91", "9000000003");
        screens.waitUntil(Player.as("u10003")::onPushChannel);
        Player kabir = Player.as("u10011");
        JsonObject heart = Rooms.json("gameType", 0, "gameMode", 0, "playerMode", 3, "gamePeopleNum", 2, "betAmountConfigId", 3);
        kabir.call("vivalive-game", "initMatching", heart);
        Dialog offer = coinsOffer(screens, null);
        kabir.call("vivalive-game", "cancelMatching", heart);
        SignIns.tap(offer.findViewById(R.id.match_coins_play));
        screens.waitUntil(() -> "the match is over".equals(ShadowToast.getTextOfLatestToast()) && !offer.isShowing());

        kabir.call("vivalive-game", "initMatching", heart);
        SignIns.tap(coinsOffer(screens, offer).findViewById(R.id.match_coins_play));
        LudoDetailsActivity game = screens.waitFor(LudoDetailsActivity.class);
        assertEquals(kabir.call("vivalive-game", "queryUserCurGame", Rooms.json("userId", "u10011")).getAsJsonObject().get("roomId").getAsString(),
                game.getIntent().getStringExtra("roomId"));
        assertEquals(2290, Accounts.user("u10003").get("gold").getAsLong());
        assertEquals(5990, Accounts.user("u10011").get("gold").getAsLong());
    }

    /** The coins-match offer once it shows (a new one, not the last). */
    private static Dialog coinsOffer(AppScreens screens, Dialog last) {
        screens.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof CoinsPushFemaleDialog
                && ShadowDialog.getLatestDialog() != last && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }
}
