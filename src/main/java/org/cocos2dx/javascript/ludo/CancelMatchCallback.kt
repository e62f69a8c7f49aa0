/*
 * Reports a successful match cancellation to the listener and ignores the returned game bean. A
 * server error keeps the base handling and is shown as a short toast, and the listener is not
 * told.
 */
package org.cocos2dx.javascript.ludo

import android.widget.Toast
import com.dynamicload.framework.context.AppContextHolder
import com.vidstatus.mobile.common.service.RetrofitCallback
import org.cocos2dx.javascript.bean.LudoGameBean

class CancelMatchCallback(private val listener: LudoObject.CancelMatchListener) : RetrofitCallback<LudoGameBean?>() {
    override fun onSuccess(o: LudoGameBean?) {
        listener.cancelSuccess()
    }

    override fun onError(errorCode: Int, errorMessage: String) {
        super.onError(errorCode, errorMessage)
        // The application context is used, so the toast needs no activity.
        Toast.makeText(AppContextHolder.getContext(), errorMessage, Toast.LENGTH_SHORT).show()
    }
}
