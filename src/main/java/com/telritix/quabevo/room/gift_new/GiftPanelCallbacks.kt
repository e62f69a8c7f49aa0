package com.telritix.quabevo.room.gift_new

import android.widget.RadioButton
import android.widget.RadioGroup
import android.view.View
import com.telritix.quabevo.common.bean.GiftAo
import com.telritix.quabevo.room.gift.GiftBean

/**
 * Events of the gift pages in the room gift panel: a gift became the selected one (tab switch or
 * tap), the bag contents changed, or the already selected gift was tapped again.
 */
interface GiftPageListener {
    fun onGiftSelected(gift: GiftBean?)
    fun onDataChanged()
    fun onGiftClick(view: View, gift: GiftBean?)
}

/**
 * Receiver-choice popup of the gift panel ("all in room" = 1, "all on mic" = 2): shown with its
 * radio group, a choice made, dismissed.
 */
interface MainThreadUtil {
    fun onDismiss()
    fun onShow(radioGroup: RadioGroup)
    fun onSelect(compoundButton: RadioButton, index: Int)
}

/**
 * Told when a gift request has been accepted by the server.
 */
fun interface GiftSendCallback {
    fun onGiftSent(giftAo: GiftAo)
}
