/*
 * A ranking response with the time left in milliseconds, the viewer's entry and the ranked list.
 */
package com.telritix.quabevo.room.rank.famous

import androidx.annotation.Keep

@Keep
data class CommonRankBean(
    val restTimeMill: Long,   // 剩余结束时间
    val selfRank: CommonUserRankBean?,
    val rankList: List<CommonUserRankBean>?,
)
