package org.cocos2dx.javascript.ludo;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.telritix.quabevo.AppScreens;
import com.telritix.quabevo.SignIns;
import com.telritix.quabevo.room.home.HomeActivity;

import org.cocos2dx.javascript.R;
import org.cocos2dx.javascript.ui.HomeGameFragmentTest;
import org.cocos2dx.javascript.ui.LudoActivityTest;
import org.cocos2dx.javascript.ui.LudoDetailsActivity;
import org.cocos2dx.javascript.ui.PrivateLudoActivityTest;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import backend.Accounts;
import backend.BackendServer;
import backend.Player;

/** The ludo dialogs of the India app that LudoObject's public calls open (the private room from home's 1v1 Ludo). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "en-rIN")
public class LudoObjectTest {

    private AppScreens screens;

    @After
    public void leave() {
        if (screens != null) {
            screens.close();
        }
    }

    @Before
    public void backend() throws Exception {
        BackendServer.stop();
        BackendServer.start();
        HomeGameFragmentTest.newProcess();
    }

    /** Home of the India user, once the app's push channel is logged in. */
    private HomeActivity home(String number, String userId) {
        screens = SignIns.home("+91", number);
        HomeActivity home = screens.waitFor(HomeActivity.class);
        Player user = Player.as(userId);
        screens.waitUntil(user::onPushChannel);
        return home;
    }

    /**
     * The classic match dialog: Arjun waits in his seat for a four-player game at the classic
     * entry fee; when three others ask for the same, the dialog shows them ready and then opens the
     * game page for their room; the fee has left his account.
     */
    @Test
    public void realClassicLudoShowsThePlayersAndOpensTheGame() {
        HomeActivity home = home("9000000004", "u10004");
        LudoObject.Companion.openRealClassicLudo(home);
        screens.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof ClassicLudoDialog
                && AppScreens.texts(home).contains("Arjun") && LudoActivityTest.playersMatching() == 1);
        LudoActivityTest.match("u10003");
        LudoActivityTest.match("u10011");
        String roomId = LudoActivityTest.match("u10012").get("roomId").getAsString();
        screens.waitUntil(() -> AppScreens.texts(home).containsAll(Arrays.asList("Priya", "Kabir", "Meera", "Ready to start game")));
        LudoDetailsActivity page = screens.waitFor(LudoDetailsActivity.class);
        assertEquals(roomId, page.getIntent().getStringExtra("roomId"));
        assertEquals(2500, Accounts.user("u10004").get("gold").getAsInt());
    }

    /**
     * The private room in the India app asks for the mode first: Priya picks the quick one, her
     * room dialog seats her as owner; from an empty seat she invites Arjun, whose invitation
     * carries the quick mode, he comes in by it, and her start opens the game page for both (the
     * room dialog closes).
     */
    @Test
    public void privateLudoAsksTheModeInvitesAndStarts() {
        HomeActivity home = home("9000000003", "u10003");
        Player arjun = Player.as("u10004");
        SignIns.tap(home.findViewById(R.id.iv_tab_first));
        screens.waitUntil(() -> home.findViewById(R.id.on1_1_ludo_game_layout) != null);
        SignIns.tap(home.findViewById(R.id.on1_1_ludo_game_layout));
        Dialog mode = ShadowDialog.getLatestDialog();
        assertEquals(PrivateModeDialog.class, mode.getClass());
        SignIns.tap(mode.findViewById(R.id.mode_private_quick));
        screens.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof PrivateLudoDialog
                && AppScreens.texts(home).containsAll(Arrays.asList(home.getString(R.string.str_quick_mode), "Priya")));
        Dialog room = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, room.findViewById(R.id.private_ludo_start).getVisibility());

        int held = io.rong.imlib.RongIMClient.getInstance().inbox("10004").size();
        RecyclerView seats = room.findViewById(R.id.private_ludo_rv);
        seats.measure(0, 0);
        seats.layout(0, 0, 1000, 1000);
        SignIns.tap(seats.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.private_item_avatar));
        PrivateLudoActivityTest.inviteFromList(screens, "Arjun");
        JsonObject invitation = PrivateLudoActivityTest.invitationTo(screens, "10004", held);
        assertEquals(2, invitation.get("playerMode").getAsInt());
        ShadowDialog.getLatestDialog().dismiss();
        PrivateLudoActivityTest.accept(arjun, invitation);
        screens.waitUntil(() -> {
            seats.measure(0, 0);
            seats.layout(0, 0, 1000, 1000);
            return AppScreens.texts(seats).contains("Arjun");
        });

        SignIns.tap(room.findViewById(R.id.private_ludo_start));
        LudoDetailsActivity page = screens.waitFor(LudoDetailsActivity.class);
        JsonObject ask = new JsonObject();
        ask.addProperty("userId", "u10004");
        assertEquals(arjun.call("vivalive-game", "queryUserCurGame", ask).getAsJsonObject().get("roomId").getAsString(),
                page.getIntent().getStringExtra("roomId"));
        screens.waitUntil(() -> !room.isShowing());
    }
}
