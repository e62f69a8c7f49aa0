/*
 * Holds one member's entry in a family star ranking, with identity, level and score fields, and
 * turns the numeric rank into display text.
 */
package com.telritix.quabevo.family.bean

import androidx.annotation.Keep

@Keep
data class FamilyStarRankListBean(
    val appId: String?,
    val userId: String?,
    val displayId: Long?,
    val uid: Long?,
    val familyId: Long,
    val nickname: String?,
    val headImg: String?,
    val memberLevelDesc: String?,
    val memberLevel: Int,
    val identity: Int,
    val richLevel: Int,
    val familyLevel: Int,
    val score: Long,
    val rank: Int,
) {
    val realRank: String
        get() {
            // A rank of zero or below shows "-", 1 to 99 shows the number itself, and a rank such
            // as 150 shows "99+".
            return if (rank <= 0) {
                "-"
            } else if (rank > 99) {
                "99+"
            } else {
                "$rank"
            }
        }
}
