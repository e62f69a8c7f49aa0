/*
 * Share target record: a category plus drawable and string resource ids used by ShareAppAdapter.
 */
package com.telritix.quabevo.common.share

import androidx.annotation.Keep

@Keep
data class ShareAppsBean(val category: Int, val drawableId: Int, val channelId: Int)
