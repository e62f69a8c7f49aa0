package com.quabevo.activitylib.gembox;

import android.app.Dialog;

import com.quabevo.activitylib.R;
import com.telritix.quabevo.AppScreens;
import com.telritix.quabevo.SignIns;
import com.telritix.quabevo.room.room.Rooms;
import com.telritix.quabevo.room.room.main.RoomActivity;
import com.telritix.service.activity.IActivityService;
import com.telritix.service.locator.ServiceLocator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import backend.Player;


@RunWith(RobolectricTestRunner.class)
public class GemBoxDialogTest {

    @Before
    public void backend() throws Exception {
        Rooms.freshBackend();
    }

    @After
    public void leave() {
        Rooms.leave();
    }

    /**
     * The room's gem box (the activity service's public call with the room id): the day's gifts in
     * the room (550 coins earlier, 500 now) filled the first level (300, open) and 750 of the
     * second's 1000, where the room stands, with its rewards; a tap on the first box shows it opened.
     */
    @Test
    public void giftsOfTheDayFillTheLevelsInTurn() {
        AppScreens screens = SignIns.home("+966", "500000002", Rooms.ARABIC);
        RoomActivity room = Rooms.enterFromHome(screens, "Evening Talk");

        Player.as("u10001").call("vivalive-gift", "sendGiftVc",
                Rooms.json("roomId", "200001", "goodsId", "3", "goodsNum", 1, "sendType", 2, "receiverUserId", "u10002"));

        ServiceLocator.getService(IActivityService.class).openActivityUrl(room, "200001");
        screens.waitUntil(() -> boxShown().containsAll(List.of("750/1000", "Send gifts to open the treasure box", "200 coins",
                "Gold frame 3 days", "x2", "Rose car 1 day")));

        SignIns.tap(box().findViewById(R.id.iv_box_1));
        screens.waitUntil(() -> boxShown().containsAll(List.of("300/300", "The treasure box has been opened", "50 coins",
                "Silver frame 3 days")));
    }

    /** The gem box showing. */
    private static Dialog box() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof GemBoxDialog && dialog.isShowing()) {
                return dialog;
            }
        }
        return null;
    }

    /** What the gem box shows (nothing when it is not showing). */
    private static List<String> boxShown() {
        return box() == null ? List.of() : AppScreens.texts(box().getWindow().getDecorView());
    }
}
