/*
 * One gift-count option: its number as text and whether it is chosen.
 */
package com.telritix.quabevo.room.gift_new

import androidx.annotation.Keep

@Keep
data class GiftNumBean(
    val number: String,
    //是否选中
    var isSelect: Boolean
)
