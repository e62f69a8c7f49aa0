package com.telritix.quabevo.room.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.telritix.quabevo.AppScreens;
import com.telritix.quabevo.SignIns;
import com.telritix.quabevo.family.Families;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.login.VerifyCodeEditText;
import com.telritix.quabevo.room.room.main.RoomActivity;
import com.telritix.quabevo.room.room.setting.RoomSettingActivity;
import com.telritix.quabevo.room.room.updateinfo.RoomAnnouncementUpdateActivity;
import com.telritix.quabevo.room.room.updateinfo.RoomNameUpdateActivity;
import com.telritix.quabevo.room.room.updateinfo.RoomTagUpdateActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import backend.Player;

@RunWith(RobolectricTestRunner.class)
public class RoomSettingsTest {

    @Before
    public void backend() throws Exception {
        Rooms.freshBackend();
    }

    @After
    public void leave() {
        Rooms.leave();
    }

    /**
     * The owner opens the settings from the room's sheet, renames the room, makes it a 5-seat room
     * and locks it with a password (a 5-digit one can't be confirmed): each is saved with
     * updateRoomInfo and shown after, on the settings, in the room and to the next visitor.
     */
    @Test
    public void ownerRenamesTheRoomChangesItsSeatsAndLocksIt() {
        AppScreens screens = SignIns.home("+966", "500000001", Rooms.ARABIC);
        RoomActivity room = Rooms.enterFromHome(screens, "Evening Talk");
        RoomSettingActivity settings = settings(screens, room);
        TextView name = settings.findViewById(R.id.tv_room_name);
        screens.waitUntil(() -> "Evening Talk".contentEquals(name.getText()));

        SignIns.tap(settings.findViewById(R.id.rl_room_name));
        RoomNameUpdateActivity rename = screens.waitFor(RoomNameUpdateActivity.class);
        ((EditText) rename.findViewById(R.id.et_room_name)).setText("Night Talk");
        SignIns.tap(rename.findViewById(R.id.tv_save_name));
        screens.waitUntil(() -> "Night Talk".contentEquals(name.getText()));

        SignIns.tap(settings.findViewById(R.id.rl_room_mode));
        SignIns.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_micro_5));
        TextView mode = settings.findViewById(R.id.tv_room_mode);
        screens.waitUntil(() -> "5 mic".contentEquals(mode.getText()));

        SignIns.tap(settings.findViewById(R.id.rl_room_pwd));
        Dialog lock = ShadowDialog.getLatestDialog();
        VerifyCodeEditText code = lock.findViewById(R.id.et_pwd);
        code.setText("13579");
        assertFalse(lock.findViewById(R.id.tv_lock_pwd_room).isClickable());
        code.setText("135790");
        SignIns.tap(lock.findViewById(R.id.tv_lock_pwd_room));
        screens.waitUntil(() -> RoomManager.getInstance().getRoomData().getRoomBean().isNeedPwd());

        SignIns.tap(settings.findViewById(R.id.iv_back));
        screens.waitUntil(() -> AppScreens.texts(room).contains("Night Talk") && Rooms.seatShownCount(room) == 5);
        Player omar = Player.as("u10002");
        assertThrows(IllegalStateException.class, () -> omar.call(Rooms.MODULE, "enterRoom", Rooms.json("roomId", "200001")));
        JsonObject entered = omar.call(Rooms.MODULE, "enterRoom", Rooms.json("roomId", "200001", "password", "135790")).getAsJsonObject();
        assertEquals("Night Talk", entered.get("title").getAsString());
        assertEquals(5, entered.get("roomMode").getAsInt());
    }

    /**
     * Yusuf's room is locked and has 5 seats: he changes its password (the old one is refused
     * after, the new one lets a visitor in), then removes it (a visitor needs none), and makes it
     * a 10-seat room, shown on the settings and in the room.
     */
    @Test
    public void ownerChangesThePasswordClearsItAndOpensTenSeats() {
        AppScreens screens = SignIns.home("+966", "500000004", Rooms.ARABIC);
        RoomActivity room = Rooms.enterFromHome(screens, "Quiet Study");
        screens.waitUntil(() -> Rooms.seatShownCount(room) == 5);
        RoomSettingActivity settings = settings(screens, room);

        SignIns.tap(settings.findViewById(R.id.rl_room_pwd));
        SignIns.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_change));
        Dialog change = ShadowDialog.getLatestDialog();
        ((VerifyCodeEditText) change.findViewById(R.id.et_pwd)).setText("112233");
        SignIns.tap(change.findViewById(R.id.tv_lock_pwd_room));
        screens.waitUntil(() -> !change.isShowing());
        Player omar = Player.as("u10002");
        assertThrows(IllegalStateException.class, () -> omar.call(Rooms.MODULE, "enterRoom", Rooms.json("roomId", "200003", "password", "246810")));
        omar.call(Rooms.MODULE, "enterRoom", Rooms.json("roomId", "200003", "password", "112233"));

        SignIns.tap(settings.findViewById(R.id.rl_room_pwd));
        SignIns.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_start));
        screens.waitUntil(() -> !RoomManager.getInstance().getRoomData().getRoomBean().isNeedPwd());
        Player.as("u10001").call(Rooms.MODULE, "enterRoom", Rooms.json("roomId", "200003"));

        SignIns.tap(settings.findViewById(R.id.rl_room_mode));
        SignIns.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_micro_10));
        TextView mode = settings.findViewById(R.id.tv_room_mode);
        screens.waitUntil(() -> "10 mic".contentEquals(mode.getText()));
        SignIns.tap(settings.findViewById(R.id.iv_back));
        screens.waitUntil(() -> Rooms.seatShownCount(room) == 10);
    }

    /**
     * The owner picks another tag, writes a new announcement (an empty or unchanged one can't be
     * saved) and takes a new cover picture: each is saved with updateRoomInfo and shown after, on
     * the settings, in the room (its header, the announcement in the chat) and to the next visitor.
     */
    @Test
    public void ownerChangesTheTagAnnouncementAndCover() throws Exception {
        AppScreens screens = SignIns.home("+966", "500000001", Rooms.ARABIC);
        RoomActivity room = Rooms.enterFromHome(screens, "Evening Talk");
        RoomSettingActivity settings = settings(screens, room);

        SignIns.tap(settings.findViewById(R.id.rl_room_tag));
        Rooms.tap(screens, screens.waitFor(RoomTagUpdateActivity.class), "poetry");
        TextView tag = settings.findViewById(R.id.tv_room_tag);
        screens.waitUntil(() -> "poetry".contentEquals(tag.getText()));

        SignIns.tap(settings.findViewById(R.id.rl_room_announcement));
        RoomAnnouncementUpdateActivity edit = screens.waitFor(RoomAnnouncementUpdateActivity.class);
        EditText text = edit.findViewById(R.id.et_room_name);
        View save = edit.findViewById(R.id.tv_save_name);
        text.setText("");
        assertFalse(save.isClickable());
        text.setText("Welcome, be kind");
        assertFalse(save.isClickable());
        text.setText("Poems at nine");
        SignIns.tap(save);
        TextView announcement = settings.findViewById(R.id.tv_room_announcement);
        screens.waitUntil(() -> "Poems at nine".contentEquals(announcement.getText()));

        Families.pickPicture(screens, settings.findViewById(R.id.rl_room_header));
        screens.waitUntil(() -> RoomManager.getInstance().getRoomData().getRoomBean().cover.contains("headimg_u10001"));

        SignIns.tap(settings.findViewById(R.id.iv_back));
        screens.waitUntil(() -> AppScreens.texts(room).containsAll(List.of("#poetry", "Poems at nine")));
        JsonObject entered = Player.as("u10002").call(Rooms.MODULE, "enterRoom", Rooms.json("roomId", "200001")).getAsJsonObject();
        assertEquals("poetry", entered.get("tag").getAsString());
        assertEquals("Poems at nine", entered.get("announcement").getAsString());
        assertEquals(RoomManager.getInstance().getRoomData().getRoomBean().cover, entered.get("cover").getAsString());
    }

    /** The owner's announcement row on the room's info sheet opens its editor; the saved text shows on the sheet. */
    @Test
    public void ownerEditsTheAnnouncementFromTheInfoSheet() {
        AppScreens screens = SignIns.home("+966", "500000001", Rooms.ARABIC);
        RoomActivity room = Rooms.enterFromHome(screens, "Evening Talk");
        SignIns.tap(room.findViewById(R.id.room_info_group));
        View sheet = shadowOf(AppScreens.app()).getLatestPopupWindow().getContentView();
        screens.waitUntil(() -> sheet.findViewById(R.id.rl_room_announcement) != null);
        SignIns.tap(sheet.findViewById(R.id.rl_room_announcement));
        RoomAnnouncementUpdateActivity edit = screens.waitFor(RoomAnnouncementUpdateActivity.class);
        ((EditText) edit.findViewById(R.id.et_room_name)).setText("Poems at nine");
        SignIns.tap(edit.findViewById(R.id.tv_save_name));
        TextView announcement = sheet.findViewById(R.id.tv_room_announcement);
        screens.waitUntil(() -> "Poems at nine".contentEquals(announcement.getText()));
    }

    /**
     * In the India app the owner lets guests take seats freely instead of applying: saved with
     * updateRoomInfo and shown on the settings; a guest whom the server sent to apply first now
     * sits down at once.
     */
    @Test
    @Config(qualifiers = "en-rIN")
    public void ownerLetsGuestsTakeSeatsFreely() {
        Player arjun = Rooms.inRoom("u10004", "200002");
        JsonObject take = Rooms.json("roomId", "200002", "eventType", 2001, "orderNo", 3);
        assertThrows(IllegalStateException.class, () -> arjun.call(Rooms.MODULE, "updateSeatInfo", take));
        AppScreens screens = SignIns.home("+91", "9000000003");
        RoomActivity room = Rooms.enterFromHome(screens, "Music Corner");
        RoomSettingActivity settings = settings(screens, room);
        TextView mode = settings.findViewById(R.id.tv_apply_mode);
        screens.waitUntil(() -> room.getString(R.string.str_apply_mode).contentEquals(mode.getText()));

        SignIns.tap(settings.findViewById(R.id.rl_take_mic_mode));
        SignIns.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_free_mode));
        screens.waitUntil(() -> room.getString(R.string.str_free_mode).contentEquals(mode.getText()));
        arjun.call(Rooms.MODULE, "updateSeatInfo", take);
        SignIns.tap(settings.findViewById(R.id.iv_back));
        screens.waitUntil(() -> "Arjun".equals(Rooms.seatName(room, 3)));
    }

    /** The owner opens the room's settings from the room's info sheet. */
    private static RoomSettingActivity settings(AppScreens screens, RoomActivity room) {
        SignIns.tap(room.findViewById(R.id.room_info_group));
        View setting = shadowOf(AppScreens.app()).getLatestPopupWindow().getContentView().findViewById(R.id.iv_setting);
        screens.waitUntil(() -> setting.getVisibility() == View.VISIBLE);
        SignIns.tap(setting);
        return screens.waitFor(RoomSettingActivity.class);
    }
}
