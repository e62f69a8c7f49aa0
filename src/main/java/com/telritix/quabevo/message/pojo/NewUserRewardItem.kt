/*
 * Describes one reward good: name, url, detail, count, value and optional type.
 */
package com.telritix.quabevo.message.pojo

import androidx.annotation.Keep

@Keep
data class NewUserRewardItem(
    val goodsName: String?,
    val goodsUrl: String?,
    val goodsDetail: String?,
    val goodsNum: Int,
    val goodsValue: Int,
    val goodsType: Int?,
)
