package com.telritix.quabevo.room.gift_new

import androidx.annotation.Keep

/**
 * 幸运礼物列表
 */
@Keep
data class LuckyGiftListBean (
    val appId: String?,
    val exp: Int?,
    val grade: Int?,
    val headImg: String?,
    val nickName: String?,
    val rank: Int?,
    val userId: String?
)
