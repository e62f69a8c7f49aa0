/*
 * Holds one nullable rank entry alongside a nullable list of rank entries.
 */
package com.telritix.quabevo.family.bean

import androidx.annotation.Keep

@Keep
data class FamilyStarFragmentBean(
    val userRank: FamilyStarRankListBean?,
    val userRankList: List<FamilyStarRankListBean>?
)
