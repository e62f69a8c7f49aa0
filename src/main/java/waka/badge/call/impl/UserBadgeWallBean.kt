/*
 * Holds one user's badge wall: identity fields, a count and the badge list, each of which may be
 * null.
 */
package waka.badge.call.impl

import androidx.annotation.Keep

/**
 * Keeps R8/ProGuard from removing or renaming this class.
 */
@Keep
data class UserBadgeWallBean(val appId : String?,
                             val userId : String?,
                             val nickname : String?,
                             val headImg : String?,
                             val count: Int?,
                             val badges: List<BadgeListBean>?
)
