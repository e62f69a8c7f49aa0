package org.cocos2dx.javascript.ludo

import android.widget.Toast
import com.dynamicload.framework.context.AppContextHolder
import com.vidstatus.mobile.common.service.RetrofitCallback

/**
 * The invited player answers through the game messages; only a failed invite is shown.
 */
class InvitePlayerCallback : RetrofitCallback<Any?>() {
    override fun onSuccess(o: Any?) {
    }

    override fun onError(errorCode: Int, errorMessage: String) {
        super.onError(errorCode, errorMessage)
        Toast.makeText(AppContextHolder.getContext(), errorMessage, Toast.LENGTH_SHORT).show()
    }
}
