/*
 * Decides whether the current user is barred from posting to the room's public chat, and shows a
 * short toast when posting is blocked.
 */
package com.telritix.quabevo.room.room.chat;

import android.widget.Toast;

import com.dynamicload.framework.context.AppContextHolder;
import com.telritix.quabevo.common.user.UserSession;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.room.RoomManager;
import com.telritix.quabevo.room.room.RoomStateManager;
import com.telritix.service.locator.ServiceLocator;
import com.telritix.service.room.RoomService;

public class PublicMsgGuard {

    public static boolean checkPublicMsgDisabled(){
        RoomService service = ServiceLocator.getService(RoomService.class);
        // A message state of 0 lets everyone post; any other value restricts posting.
        if (service.getRoomMessageState() == 0) {
            return false;
        }

        RoomStateManager roomState = RoomManager.getInstance().getRoomData();
        // Admins, owners and super admins are exempt, and when no room data is loaded the message
        // is also let through.
        if (roomState != null
                && !roomState.isAdminOrOwner()
                && !UserSession.isSuperAdmin()) {

            Toast.makeText(AppContextHolder.getContext(), AppContextHolder.getContext().getString(R.string.str_the_room_public_msg_is_disable),
                    Toast.LENGTH_SHORT).show();
            // True means posting is blocked and the toast has already been shown.
            return true;
        }

        return false;
    }

}
