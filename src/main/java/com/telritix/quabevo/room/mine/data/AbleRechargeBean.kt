/*
 * Holds three center flags; @Keep stops code shrinking from renaming or removing it.
 */
package com.telritix.quabevo.room.mine.data

import androidx.annotation.Keep

@Keep
data class AbleRechargeBean(
    val sellerCenter: Boolean,
    val resellerCenter: Boolean,
    val payRollCenter: Boolean,
)
