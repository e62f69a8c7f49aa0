/*
 * On success the listener is told and the body is ignored. On error it gets the server error code
 * after the base handling.
 */
package org.cocos2dx.javascript.ludo

import com.vidstatus.mobile.common.service.RetrofitCallback

class JoinRoomCallback(private val listener: LudoObject.PrivateLudoListener) : RetrofitCallback<Any?>() {
    override fun onSuccess(o: Any?) {
        listener.success()
    }

    override fun onError(errorCode: Int, errorMessage: String) {
        super.onError(errorCode, errorMessage)
        listener.failed(errorCode)
    }
}
