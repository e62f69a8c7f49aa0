/*
 * One badge list entry whose nullable inBag and inWear flags are read through helpers that treat
 * null as false.
 */
package waka.badge.call.impl

import androidx.annotation.Keep

@Keep
data class BadgeListBean(val groupId: Int?, val category: Int?, val name: String?,
                         val imgUrl: String?, val inBag: Boolean?, var inWear: Boolean?) {
    fun isGet(): Boolean {
        return inBag ?: false
    }

    fun isWear(): Boolean {
        return inWear ?: false
    }
}
