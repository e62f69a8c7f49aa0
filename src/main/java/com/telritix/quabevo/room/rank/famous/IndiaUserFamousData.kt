package com.telritix.quabevo.room.rank.famous

import androidx.annotation.Keep

/**
 * Contributor/charmer ranking (contributorCharmerRank): the ranked users and the caller's own entry.
 */
@Keep
data class IndiaUserFamousData(
    val selfResult: IndiaUserFamousBean?,
    val rankList: List<IndiaUserFamousBean>?,
)

/**
 * One ranked user: rank (sort, 0 = unranked), the contributed or received value and the profile.
 */
@Keep
data class IndiaUserFamousBean(
    val uId: Int,
    val sort: Int,
    val value: Long,
    val nickname: String?,
    val grade: Int,
    val headImg: String?,
)
