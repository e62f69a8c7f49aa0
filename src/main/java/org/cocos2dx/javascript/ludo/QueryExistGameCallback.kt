package org.cocos2dx.javascript.ludo

import com.vidstatus.mobile.common.service.RetrofitCallback
import org.cocos2dx.javascript.bean.LudoGameBean

/**
 * A game the user is already in counts only with its room id, token and ip.
 */
class QueryExistGameCallback(private val listener: LudoObject.LudoGameListener) : RetrofitCallback<LudoGameBean?>() {
    override fun onSuccess(bean: LudoGameBean?) {
        if (bean?.gameRoomId != null && bean.agoraToken != null && bean.ip != null) {
            listener.gameReady(bean)
        } else {
            listener.noGame()
        }
    }

    override fun onError(errorCode: Int, errorMessage: String) {
        super.onError(errorCode, errorMessage)
        listener.noGame()
    }
}
