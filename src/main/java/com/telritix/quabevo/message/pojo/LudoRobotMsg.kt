/*
 * Holds a room id, type, stream and password flags, plus an avatar, nickname and description, all
 * nullable.
 */
package com.telritix.quabevo.message.pojo

import androidx.annotation.Keep

@Keep
data class LudoRobotMsg(
    val roomId: String?,
    val type: Int?,
    val streamType: Int?,
    val needPassword: Int?,
    val headImg: String?,
    val nickname: String?,
    val desc:String?,
)
