/*
 * Handles an incoming FirstRechargeMessage without showing it in the chat. The GetMessageClass
 * annotation names the content class this provider is registered under, and getData passes the
 * message's extra string unchanged to RoomService.onRechargeSuccess.
 */
package io.rong.imkit.unuiprovider;

import com.telritix.service.locator.ServiceLocator;
import com.telritix.service.room.RoomService;

import io.rong.imkit.custommessage.FirstRechargeMessage;
import io.rong.imkit.provider.GetMessageClass;

@GetMessageClass(getMessageClass = FirstRechargeMessage.class)
public class FirstRechargeMessageProvider extends UnUIProvider<FirstRechargeMessage> {
    @Override
    void getData(FirstRechargeMessage messageContent) {
        RoomService roomService = ServiceLocator.getService(RoomService.class);
        roomService.onRechargeSuccess(messageContent.getExtra());
    }
}
