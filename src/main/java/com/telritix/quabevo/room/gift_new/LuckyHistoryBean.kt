/*
 * One nullable history record with item count, item image URL, cost, prize and host reward; @Keep
 * spares it from shrinking.
 */
package com.telritix.quabevo.room.gift_new

import androidx.annotation.Keep

@Keep
data class LuckyHistoryBean(
    // 道具数量
    val giftNum: Int?,
    // 道具Url
    val giftUrl: String?,
    val cost: String?,
    val prize: String?,
    // 主播奖励
    val receiverPrize: String?,
)
