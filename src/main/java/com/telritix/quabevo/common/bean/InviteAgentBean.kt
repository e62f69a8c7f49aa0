/*
 * Holds one agent invite record of nullable strings; @Keep stops shrinkers from removing or
 * renaming it.
 */
package com.telritix.quabevo.common.bean

import androidx.annotation.Keep

@Keep
data class InviteAgentBean (
        val uid:String?,    //代理的uid
        val inviteType:String?,
        val inviteId:String?,
        val nickname:String?,
        val headImg:String?
    ) {
    }
