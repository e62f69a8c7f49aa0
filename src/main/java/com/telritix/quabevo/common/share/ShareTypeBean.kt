/*
 * Holds one share: two constructor values pick what is shared, and mutable fields carry the
 * details that ShareDialog and getShareUrl read.
 */
package com.telritix.quabevo.common.share

import androidx.annotation.Keep

@Keep
data class ShareTypeBean(
    val shareType: Int?,           //分享类型 1:房间 2:活动 3:游戏 4:h5链接
    val shareValue: String         //分享值 type=1:roomId type=3:游戏分类
) {
    var roomId: String? = null
    var roomCover: String? = null
    var roomName: String? = null
    var roomType: Int = 0
    var sendUid: String? = null

    //activity
    var activityName: String? = null
    var activitydate: String? = null
    var activityNum: String? = null
    var activityCover: String? = null

    //url
    var title: String? = null
    var url: String? = null

    //game
    var gameName: String? = null
    var gameCover: String? = null
    var gameCategory: Int = 0
}
