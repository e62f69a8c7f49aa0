package com.telritix.quabevo.room.gift_new

import androidx.annotation.Keep

/**
 * 幸运礼物榜
 */
@Keep
data class LuckyGiftRankBeans(
    val restTimeMill: Long?,
    val ownRankInfo: LuckyGiftListBean?,
    val rankList: List<LuckyGiftListBean>?
)
