package com.telritix.quabevo.room.gift_new

import com.dynamicload.framework.context.AppContextHolder
import com.telritix.quabevo.common.bean.GiftAo
import com.telritix.quabevo.common.stats.Analytics

/**
 * Reports a sent gift to the analytics log, as the other gift sheets do ("Quabevo_send_gift").
 */
object GiftTracker {
    @JvmStatic
    fun track(giftAo: GiftAo) {
        val data = HashMap<String, String>()
        data["Page_name"] = if (giftAo.roomId != null) "room" else "profile"
        data["Gift_id"] = giftAo.goodsId ?: ""
        data["Gift_number"] = giftAo.goodsNum ?: ""
        data["Gift_value"] = giftAo.price ?: ""
        data["Room_id"] = giftAo.roomId ?: ""
        Analytics.getInstance().onKVEvent(AppContextHolder.getContext(), "Quabevo_send_gift", data)
    }
}
