/*
 * Routes an incoming IMPayMessage to RoomService.handlePurchaseJson, passing its extra string
 * unchanged, without showing anything in the chat.
 */
package io.rong.imkit.unuiprovider;

import com.telritix.service.locator.ServiceLocator;
import com.telritix.service.room.RoomService;

import io.rong.imkit.custommessage.IMPayMessage;
import io.rong.imkit.provider.GetMessageClass;

@GetMessageClass(getMessageClass = IMPayMessage.class)
public class IMPayMessageProvider extends UnUIProvider<IMPayMessage> {
    @Override
    void getData(IMPayMessage messageContent) {
        RoomService roomService = ServiceLocator.getService(RoomService.class);
        roomService.handlePurchaseJson(((IMPayMessage) message.getContent()).getExtra());
    }
}
