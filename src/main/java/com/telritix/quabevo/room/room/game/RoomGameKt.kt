/*
 * Builds room web game inputs: a GameParamsBean parsed from a JSON config string, and a game URL
 * carrying app, user, room, token, version and language query parameters.
 */
package com.telritix.quabevo.room.room.game

import com.blankj.utilcode.util.d
import com.telritix.quabevo.common.JsonUtils
import com.telritix.quabevo.common.user.AppConfig
import com.telritix.quabevo.common.user.UserSession
import com.telritix.quabevo.common.util.DisplayUtils
import com.telritix.quabevo.room.room.RoomManager

/**
 * Returns null for a null or empty string, for JSON that JsonUtils cannot parse, and for a bean
 * without gameUrl.
 */
fun createGameParams(paramsConfig: String?): GameParamsBean? {
    paramsConfig?.let {
        if (it.isNotEmpty()) {
            val gameParamsBean = JsonUtils.fromJson(it, GameParamsBean::class.java)
            if (gameParamsBean == null || gameParamsBean.gameUrl == null) {
                return null
            } else {
                return gameParamsBean
            }
        }
    }
    return null
}

internal fun String.getGameUrl(): StringBuilder {
    // The separator is empty for "g?", "&" for "g?a=1" and "?" for "g". The ?: binds to APP_KEY
    // alone, so the built fallback is used only when APP_KEY is null.
    val result = StringBuilder(this)
        .append(if (this.endsWith("?")) "" else if (this.contains("?")) "&" else "?")
        .append("appId=")
        .append(AppConfig.appId)
        .append("&userId=")
        .append(UserSession.getUserId())
        .append("&uid=")
        .append(UserSession.getUId())
        .append("&roomId=")
        .append(RoomManager.getInstance().currentRoomId)
        .append("&token=")
        .append(UserSession.getToken())
        .append("&version=")
        .append(AppConfig.APP_KEY ?: "1" + d.DJ() + "01")
        .append("&lang=")
        .append(DisplayUtils.getLanguage())
    return result
}
