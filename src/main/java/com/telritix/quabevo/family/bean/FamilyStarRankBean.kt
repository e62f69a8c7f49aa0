/*
 * One ranking entry: its text fields are nullable, while family ID, level, uid, score and rank are
 * non-null numbers.
 */
package com.telritix.quabevo.family.bean

import androidx.annotation.Keep

@Keep
data class FamilyStarRankBean(
    val appId: String?,
    val userId: String?,
    val familyId: Long,
    val nickname: String?,
    val headImg: String?,
    val familyLevel: Int,
    val uid: Long,
    val score: Long,
    val rank: Int
)
