/*
 * Handles a received IMGiftMessage. It parses the extra JSON into a GiftBean and records the
 * sender's name and avatar with IRongIMService. It then posts an EventBus event keyed
 * SpecialEffectGift, whose string map carries the gift fields for the effect display.
 */
package io.rong.imkit.unuiprovider;

import com.telritix.quabevo.common.JsonUtils;
import com.telritix.service.data.EventBusBaseData;
import com.telritix.service.locator.ServiceLocator;
import com.telritix.service.rongim.IRongIMService;

import io.rong.imkit.bean.GiftBean;
import io.rong.imkit.custommessage.IMGiftMessage;
import io.rong.imkit.provider.GetMessageClass;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

@GetMessageClass(getMessageClass = IMGiftMessage.class)
public class UnUIGiftMsgReceiverProvider extends UnUIProvider<IMGiftMessage> {
    @Override
    void getData(IMGiftMessage messageContent) {
        GiftBean giftBean = JsonUtils.fromJson(messageContent.getExtra(), GiftBean.class);
        // If JsonUtils yields null, handling ends here, with no user info recorded and no event
        // posted.
        if (giftBean == null) {
            return;
        }

        IRongIMService rongIMService = ServiceLocator.getService(IRongIMService.class);
        // Records the sender's name and avatar against message.getSenderUserId() before the effect event is
        // posted.
        rongIMService.setUserInfoProvider(message.getSenderUserId(),giftBean.senderNickName, giftBean.senderHeadImg);

        EventBusBaseData eventBusBaseData = new EventBusBaseData();
        eventBusBaseData.KEY = EventBusBaseData.SpecialEffectGift;
        HashMap<String, String> map = new HashMap<>();
        eventBusBaseData.map = map;
        // targetId is overwritten with the conversation's target id from the message, so any value
        // in the JSON is discarded.
        giftBean.targetId = message.getTargetId();
        map.put("senderHeadImg", giftBean.senderHeadImg);
        map.put("senderNickName", giftBean.senderNickName);
        map.put("senderUserId", giftBean.senderUserId);
        map.put("goodsImgUrl", giftBean.goodsImgUrl);
        map.put("receiverNickName", giftBean.receiverNickName);
        // Numeric fields go into the map through String.valueOf. String fields that are null are
        // stored as null values, which HashMap accepts.
        map.put("goodsId", String.valueOf(giftBean.goodsId));
        map.put("goodsNum", String.valueOf(giftBean.goodsNum));
        map.put("targetId", giftBean.targetId);
        map.put("goodsType", String.valueOf(giftBean.goodsType));
        map.put("effectDuration", String.valueOf(giftBean.effectDuration));
        map.put("goodsSpeUrl", giftBean.goodsSpeUrl);
        map.put("nobleLevel", String.valueOf(giftBean.nobleLevel));
        // Subscribers read the values back from map by these exact key names, so renaming a key
        // here breaks them.
        EventBus.getDefault().post(eventBusBaseData);
    }
}
