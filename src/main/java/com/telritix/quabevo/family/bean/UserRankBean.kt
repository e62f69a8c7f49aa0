/*
 * Holds one family's ranking entry and derives from its raw fields a capped display rank and one
 * flag per family level.
 */
package com.telritix.quabevo.family.bean

import androidx.annotation.Keep

@Keep
data class UserRankBean(
    val appId: String?,
    val userId: String?,
    val familyId: Long,
    val familyHeadFrame: String?,
    val familyName: String?,
    val tag: String?,
    val familyCover: String?,
    val familyLevel: Int,
    val score: String?,
    val rank: Int
) {
    val realRank: String
        get() {
            // Rank 0 or below gives "-", 100 gives "99+", and 7 gives "7".
            return if (rank <= 0) {
                "-"
            } else if (rank > 99) {
                "99+"
            } else {
                "$rank"
            }
        }

    /**
     * Each flag tests one exact familyLevel from 4 down to 0, so any other value leaves all five
     * false.
     */
    val isKings: Boolean
        get() = (familyLevel == 4)


    val isGolden: Boolean
        get() = (familyLevel == 3)

    val isSilver: Boolean
        get() = (familyLevel == 2)
    val isBronze: Boolean
        get() = (familyLevel == 1)

    val isIron: Boolean
        get() = (familyLevel == 0)
}
