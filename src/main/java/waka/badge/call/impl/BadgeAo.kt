package waka.badge.call.impl

import java.io.Serializable

/**
 * Request payload of the badge calls: whose wall (targetUserId / targetAppId), which tab
 * (category 0 honor, 1 event), paging, owned only (inBag 1), and for wearing a badge group the
 * new state (1 wear, 0 take off).
 */
class BadgeAo : Serializable {
    var userId: String? = null
    var targetUserId: String? = null
    var targetAppId: String? = null
    var category: Int? = null
    var pageNo: Int? = null
    var pageSize: Int? = null
    var inBag: Int? = null
    var groupId: Int? = null
    var state: Int? = null
}
