/*
 * Immutable user record holding profile, level, fan and room details, every field nullable.
 */
package com.telritix.quabevo.common.share

import androidx.annotation.Keep

/**
 * Keep stops code shrinking from removing or renaming this class and its members.
 */
@Keep
data class FansFollowBean(
        val appId: String?, val userId: String?, val uid: Int?, val uId: Int?, val nickName: String?,
        val online: String?, val headImg: String?, val richLevel: Int?, val fansExpense: String?,
        val fansLevel: Int?, val fansTitle: String?, val roomId: Int?, val roomType: Int?, val streamType: Int?,
        val needPassword: Int?, val charmLevel: Int?, var following: Boolean?
)
