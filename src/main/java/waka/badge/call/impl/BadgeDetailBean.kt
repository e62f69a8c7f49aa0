/*
 * Holds the detail payload for one badge group and its items.
 */
package waka.badge.call.impl

import androidx.annotation.Keep

@Keep
data class BadgeDetailBean(
    val groupId: Int,
    val jumpUrl: String?,
    val jumpState: Int?, // 0.活动进行中 1.活动已结束
    val jumpType: Int?, // 跳转类型 1：RoomService.openMainPage 其他：打开 jumpUrl
    val items: List<BadgeDetailsItemBean>?
) {
    /**
     * A non-empty jumpUrl or jumpType 1 gives true, while a null jumpUrl with jumpType 2 gives
     * false.
     */
    fun checkGo(): Boolean{
        return (jumpUrl?.isNotEmpty() == true) || (jumpType == 1)
    }
}
