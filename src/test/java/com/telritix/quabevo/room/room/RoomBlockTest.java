/*
 * Checks the super admin's block list in a room: a second user is put into room 200004 through the
 * API, the admin signs in on the Arabic app and enters that room, opens the list, and blocks that
 * user. The result is checked on screen, by the row disappearing and a success toast, and on the
 * server, by the blocked user's enterRoom call throwing.
 */
package com.telritix.quabevo.room.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.app.Dialog;
import android.view.View;

import com.telritix.quabevo.AppScreens;
import com.telritix.quabevo.SignIns;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.room.main.RoomActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Player;

@RunWith(RobolectricTestRunner.class)
public class RoomBlockTest {

    @Before
    public void backend() throws Exception {
        Rooms.freshBackend();
    }

    @After
    public void leave() {
        Rooms.leave();
    }

    /**
     * The platform's super admin (Yusuf) opens the room's block list: its owner and members; he
     * blocks one (kickOutUser), who leaves the list and the room and may not come back in.
     */
    @Test
    public void superAdminBlocksAMemberFromTheBlockList() {
        Player omar = Rooms.inRoom("u10002", "200004");
        // manageJoinRoom with status 1 makes him a member, so his row appears in the list.
        omar.call(Rooms.MODULE, "manageJoinRoom", Rooms.json("roomId", "200004", "status", 1));
        AppScreens screens = SignIns.home("+966", "500000004", Rooms.ARABIC);
        RoomActivity room = Rooms.enterFromHome(screens, "Desert Poets");
        View block = room.findViewById(R.id.tv_super_admin_block);
        // The block button becomes visible only after the room has loaded, so it is waited on
        // before tapping.
        screens.waitUntil(() -> block.getVisibility() == View.VISIBLE);

        SignIns.tap(block);
        Dialog list = ShadowDialog.getLatestDialog();
        View content = list.getWindow().getDecorView();
        screens.waitUntil(() -> Rooms.row(content, "Nour") != null && Rooms.row(content, "Omar") != null);
        SignIns.tap(Rooms.row(content, "Omar").findViewById(R.id.tv_block));
        screens.waitUntil(() -> Rooms.row(content, "Omar") == null);
        assertEquals(room.getString(R.string.str_success), ShadowToast.getTextOfLatestToast());
        // The server now refuses his entry, which the API helper raises as an
        // IllegalStateException.
        assertThrows(IllegalStateException.class, () -> omar.call(Rooms.MODULE, "enterRoom", Rooms.json("roomId", "200004")));
    }
}
