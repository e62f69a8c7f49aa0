/*
 * Parses the extra field of the answer into a LudoFreeCardBean and hands it to the listener.
 * Errors show their message as a short toast. In onFinish, the wait indicator is dismissed only
 * when the context is a BaseActivity; other contexts are left as they are.
 */
package org.cocos2dx.javascript.ludo

import android.content.Context
import android.widget.Toast
import com.telritix.quabevo.common.JsonUtils
import com.telritix.quabevo.common.base.BaseActivity
import com.vidstatus.mobile.common.service.RetrofitCallback
import org.cocos2dx.javascript.bean.ActivityExtraBean
import org.cocos2dx.javascript.bean.LudoFreeCardBean

/**
 * Answer of the match-card activity (joinActivity): its extra JSON is the user's card state.
 */
class UserMatchCardCallback(
    private val listener: LudoObject.CheckUserCardListener,
    private val context: Context
) : RetrofitCallback<ActivityExtraBean?>() {

    override fun onSuccess(bean: ActivityExtraBean?) {
        // A null bean gives fromJson a null extra, and the listener receives whatever fromJson
        // returns for it.
        listener.onUserFreeCard(JsonUtils.fromJson(bean?.extra, LudoFreeCardBean::class.java))
    }

    override fun onError(errorCode: Int, errorMessage: String) {
        super.onError(errorCode, errorMessage)
        Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show()
    }

    override fun onFinish() {
        super.onFinish()
        (context as? BaseActivity)?.disMissWaitLoading()
    }
}
