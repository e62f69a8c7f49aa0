/*
 * Holds one badge of a group; the detail dialog stamps curTime when its detail loads.
 */
package waka.badge.call.impl

import androidx.annotation.Keep

@Keep
data class BadgeDetailsItemBean(
    val itemId: Int,
    val name: String?,
    val desc: String?,
    val imgUrl: String?,
    val inBag: Boolean?,
    val restMills: Long?, // 剩余时间 null 永久
    var curTime: Long
)
