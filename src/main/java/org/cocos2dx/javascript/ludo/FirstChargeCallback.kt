package org.cocos2dx.javascript.ludo

import android.content.Context
import com.vidstatus.mobile.common.service.RetrofitCallback
import org.cocos2dx.javascript.bean.RechargeBean

/**
 * Offers the first-recharge pack when the user has no match card left.
 */
class FirstChargeCallback(private val context: Context) : RetrofitCallback<RechargeBean?>() {
    override fun onSuccess(rechargeBean: RechargeBean?) {
        if (rechargeBean != null) {
            LudoMatchFirstRechargeDialog(context, rechargeBean).show()
        }
    }
}
