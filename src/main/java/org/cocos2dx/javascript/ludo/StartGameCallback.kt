/*
 * Handles a start-game response: success is ignored, while a server error, after the base
 * handling, is shown as a short toast.
 */
package org.cocos2dx.javascript.ludo

import android.widget.Toast
import com.dynamicload.framework.context.AppContextHolder
import com.vidstatus.mobile.common.service.RetrofitCallback

class StartGameCallback : RetrofitCallback<Any?>() {
    override fun onSuccess(o: Any?) {
    }

    override fun onError(errorCode: Int, errorMessage: String) {
        super.onError(errorCode, errorMessage)
        Toast.makeText(AppContextHolder.getContext(), errorMessage, Toast.LENGTH_SHORT).show()
    }
}
