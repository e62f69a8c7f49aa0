/*
 * Handles an incoming FriendNotifyMsg without showing it in the chat, by passing its extra string
 * to RoomService.handleFriendNotify.
 */
package io.rong.imkit.unuiprovider;

import com.telritix.service.locator.ServiceLocator;
import com.telritix.service.room.RoomService;

import io.rong.imkit.custommessage.FriendNotifyMsg;
import io.rong.imkit.provider.GetMessageClass;

@GetMessageClass(getMessageClass = FriendNotifyMsg.class)
public class FriendNotifyMsgProvider extends UnUIProvider<FriendNotifyMsg> {
    @Override
    void getData(FriendNotifyMsg messageContent) {
        RoomService roomService = ServiceLocator.getService(RoomService.class);
        // Reads the content through the inherited message field, which
        // RongCustomMessageManager.getDate sets just before calling getData, so it is the same
        // object as messageContent.
        roomService.handleFriendNotify(((FriendNotifyMsg) message.getContent()).getExtra());
    }
}
