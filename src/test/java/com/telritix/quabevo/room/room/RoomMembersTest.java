package com.telritix.quabevo.room.room;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.PopupWindow;

import com.telritix.quabevo.AppScreens;
import com.telritix.quabevo.SignIns;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.room.main.RoomActivity;
import com.telritix.quabevo.room.room.report.ReportActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.Player;
import io.rong.imkit.rongim.ConversationActivity;

@RunWith(RobolectricTestRunner.class)
public class RoomMembersTest {

    @Before
    public void backend() throws Exception {
        Rooms.freshBackend();
    }

    @After
    public void leave() {
        Rooms.leave();
    }

    /**
     * The owner opens the room's sheet, then the online members and one member's card: she makes
     * him an admin, opens a private chat with him, and reports him.
     */
    @Test
    public void roomSheetOnlineMembersAndUserCard() {
        Player omar = Rooms.inRoom("u10002", "200001");
        AppScreens screens = SignIns.home("+966", "500000001", Rooms.ARABIC);
        RoomActivity room = Rooms.enterFromHome(screens, "Evening Talk");

        SignIns.tap(room.findViewById(R.id.room_info_group));
        View sheet = popup().getContentView();
        screens.waitUntil(() -> Rooms.texts(sheet).containsAll(List.of("Evening Talk", "Welcome, be kind", "chat")));
        popup().dismiss();

        Dialog card = card(screens, room);
        screens.waitUntil(() -> Rooms.texts(card.getWindow().getDecorView()).contains("Omar"));
        SignIns.tap(card.findViewById(R.id.iv_more));
        screens.settle();
        SignIns.tap(popup().getContentView().findViewById(R.id.tv_admin));
        screens.waitUntil(() -> omar.call(Rooms.MODULE, "queryRoomInfo", Rooms.json("roomId", "200001"))
                .getAsJsonObject().get("identification").getAsInt() == 3);

        SignIns.tap(card(screens, room).findViewById(R.id.ll_send_message));
        assertEquals("10002", screens.waitFor(ConversationActivity.class).getIntent().getData().getQueryParameter("targetId"));
        screens.top().finish();
        screens.waitFor(RoomActivity.class);

        SignIns.tap(card(screens, room).findViewById(R.id.iv_report));
        ReportActivity report = screens.waitFor(ReportActivity.class);
        SignIns.tap(report.findViewById(R.id.ctv_1));
        SignIns.tap(report.findViewById(R.id.tv_submit));
        screens.waitUntil(() -> report.isFinishing());
        assertEquals(room.getString(R.string.str_report_successfully), ShadowToast.getTextOfLatestToast());
    }

    /** The card of the online member Omar, from the member strip's list. */
    private static Dialog card(AppScreens screens, RoomActivity room) {
        SignIns.tap(room.findViewById(R.id.ll_room_member_info));
        Rooms.tapRow(screens, popup().getContentView(), "Omar");
        return ShadowDialog.getLatestDialog();
    }

    private static PopupWindow popup() {
        return shadowOf(AppScreens.app()).getLatestPopupWindow();
    }
}
