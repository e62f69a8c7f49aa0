package com.telritix.quabevo.room.rank.famous

import androidx.annotation.Keep

/**
 * 排名项
 */
@Keep
data class CommonUserRankBean(
    val appId: String?,
    val headFrameUrl: String?,  // 头像框
    val headImg: String?,
    val inviteNum: Int,
    val nickname: String?,
    val rank: Int,   // 排名
    val rechargeNum: Int,
    val richLevel: Int,
    val roomActiveType: Int,
    val roomId: String?,
    val type: Int,
    val streamType: Int,
    val uid: Int,
    val userId: String?,
    val title: String?,
    val cover: String?,
    val value: Int,
    val userNumOfRoom: Int,
)
