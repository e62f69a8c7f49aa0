/*
 * Carries a new-user reward message: its type and a nullable award list.
 */
package com.telritix.quabevo.message.pojo

import androidx.annotation.Keep

@Keep
data class NewUserRewardBean(
    val awards: List<NewUserRewardItem>?,
    val msgType: Int,
)
