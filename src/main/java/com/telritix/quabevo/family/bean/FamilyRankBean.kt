/*
 * Pairs a nullable list of user rankings with one separate, nullable user ranking.
 */
package com.telritix.quabevo.family.bean

import androidx.annotation.Keep

@Keep
data class FamilyRankBean(
    val userRankList: List<UserRankBean>?,
    val userRank: UserRankBean?
)
