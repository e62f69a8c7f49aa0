/*
 * Tells the listener the room was exited. Errors get only the base handling.
 */
package org.cocos2dx.javascript.ludo

import com.vidstatus.mobile.common.service.RetrofitCallback

class ExitRoomCallback(private val listener: LudoObject.ExitPrivateRoomListener) : RetrofitCallback<Any?>() {
    override fun onSuccess(o: Any?) {
        listener.exitSuccess()
    }
}
