/*
 * Groups four nullable rank entries: contribution, sent gifts, received gifts and game bets.
 */
package com.telritix.quabevo.family.bean

import androidx.annotation.Keep

@Keep
data class FamilyStarBean(
    val contributionResult: FamilyStarRankBean?,
    val sendGiftResult: FamilyStarRankBean?,
    val recGiftResult: FamilyStarRankBean?,
    val gameBetResult: FamilyStarRankBean?
)
