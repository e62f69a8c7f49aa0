package com.telritix.quabevo.room.room;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.telritix.quabevo.AppScreens;
import com.telritix.quabevo.SignIns;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.login.VerifyCodeEditText;
import com.telritix.quabevo.room.room.main.RoomActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import backend.Player;

@RunWith(RobolectricTestRunner.class)
public class RoomEnterTest {

    @Before
    public void backend() throws Exception {
        Rooms.freshBackend();
    }

    @After
    public void leave() {
        Rooms.leave();
    }

    /**
     * The owner sits on the first seat; a user taps her room in home's list, allows the microphone
     * and sees the room's name, tag and id, the owner on her seat, the free seats and two people in.
     */
    @Test
    public void roomFromHomeListShowsNameOwnerSeatsAndMembers() {
        Player layla = Rooms.inRoom("u10001", "200001");
        layla.call(Rooms.MODULE, "updateSeatInfo", Rooms.json("roomId", "200001", "eventType", 2001, "orderNo", 0));

        AppScreens screens = SignIns.home("+966", "500000002", Rooms.ARABIC);
        RoomActivity room = Rooms.enterFromHome(screens, "Evening Talk");

        screens.waitUntil(() -> AppScreens.texts(room).contains("Layla") && AppScreens.texts(room).contains("2"));
        List<String> shown = AppScreens.texts(room);
        assertTrue(shown.toString(), shown.containsAll(List.of("Evening Talk", "ID:200001", "#chat", "No.2", "No.10")));
    }

    /**
     * Layla is alone in Desert Poets, Hana and Yusuf are in Riyadh Gamers: the user taps home's
     * centre button (the party match) and lands in the room with the most people in it.
     */
    @Test
    public void partyMatchFromHomeOpensTheFullestRoom() {
        Rooms.inRoom("u10001", "200004");
        Rooms.inRoom("u10007", "200007");
        Rooms.inRoom("u10005", "200007");

        AppScreens screens = SignIns.home("+966", "500000002", Rooms.ARABIC);
        SignIns.tap(screens.top().findViewById(R.id.iv_tab_match));
        screens.allowPermissions();
        RoomActivity room = Rooms.entered(screens);

        screens.waitUntil(() -> AppScreens.texts(room).containsAll(List.of("Riyadh Gamers", "ID:200007", "3")));
    }

    /**
     * Yusuf's room asks for its password: five digits can't be confirmed, a wrong six are refused
     * by the server and the app asks again; the right ones open the room.
     */
    @Test
    public void passwordRoomRefusesAWrongPasswordAndOpensWithTheRightOne() throws InterruptedException {
        AppScreens screens = SignIns.home("+966", "500000002", Rooms.ARABIC);
        Rooms.tap(screens, screens.top(), "Quiet Study");
        screens.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof RoomPasswordDialog && ShadowDialog.getLatestDialog().isShowing());
        RoomPasswordDialog asked = (RoomPasswordDialog) ShadowDialog.getLatestDialog();
        asked.setTitle(R.string.str_password);
        assertTrue(AppScreens.texts(asked.getWindow().getDecorView()).contains("Password"));
        VerifyCodeEditText code = asked.findViewById(R.id.et_pwd);
        code.setText("24681");
        assertFalse(asked.findViewById(R.id.tv_confirm).isClickable());
        code.setText("135790");
        screens.allowPermissions();

        screens.waitUntil(() -> ShadowDialog.getLatestDialog() != asked && ShadowDialog.getLatestDialog() instanceof RoomPasswordDialog
                && ShadowDialog.getLatestDialog().isShowing());
        RoomPasswordDialog again = (RoomPasswordDialog) ShadowDialog.getLatestDialog();
        // Typing the six digits takes the user a few seconds (the app drops a second entry within
        // two, on the wall clock).
        Thread.sleep(2000);
        ((VerifyCodeEditText) again.findViewById(R.id.et_pwd)).setText("246810");
        SignIns.tap(again.findViewById(R.id.tv_confirm));
        RoomActivity room = Rooms.entered(screens);
        screens.waitUntil(() -> AppScreens.texts(room).containsAll(List.of("Quiet Study", "ID:200003")));
    }
}
