/*
 * Forwards a Retrofit match response to an InitMatchListener: a result, even null, goes to
 * matchSuccess, while server errors and thrown exceptions both go to matchFailed.
 */
package org.cocos2dx.javascript.ludo

import com.vidstatus.mobile.common.service.RetrofitCallback
import org.cocos2dx.javascript.bean.LudoGameBean

class LudoMatchCallback(private val matchListener: LudoObject.InitMatchListener) :
    RetrofitCallback<LudoGameBean?>() {
    override fun onSuccess(ludoGameBean: LudoGameBean?) {
        matchListener.matchSuccess(ludoGameBean)
    }

    override fun onError(errorCode: Int, errorMessage: String) {
        super.onError(errorCode, errorMessage)
        matchListener.matchFailed(errorCode, errorMessage)
    }

    override fun onException(e: Throwable?) {
        super.onException(e)
        // Exceptions get the fixed code -100.
        matchListener.matchFailed(-100, "network error")
    }
}
