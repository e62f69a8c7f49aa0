package com.telritix.quabevo.common.share

import androidx.annotation.Keep

/**
 * Keep stops code shrinking from removing or renaming this class and its members.
 */
@Keep
data class InviteBean(
        val uid: String?,
        val inviteType: String?,
        val inviteId: String?,
        val nickname: String?,
        val headImg: String?)
