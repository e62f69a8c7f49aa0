/*
 * Pairs an integer channel with a nullable account string; @Keep preserves its names.
 */
package com.telritix.quabevo.room.mine.data

import androidx.annotation.Keep

@Keep
data class UserAccountBean(
    val channel: Int,
    val account: String?,
)
