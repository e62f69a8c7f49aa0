/*
 * Holds four nullable room fields, each defaulting to null, with @Keep applied.
 */
package com.telritix.quabevo.room.home.data

import androidx.annotation.Keep

@Keep
data class HomeGameMatchBean(
    val roomId: String? = null,
    val streamType: Int? = null,
    val type: Int? = null,
    val needPassword: Int? = null,
)
