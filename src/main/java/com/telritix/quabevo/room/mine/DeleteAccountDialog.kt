/*
 * Asks the user to confirm account deletion behind a ten-second countdown that starts as soon as
 * the dialog is constructed. Each tick rewrites the confirm label with the seconds left, and
 * onFinish restores full opacity and sets canConfirm, so taps before then do nothing. A confirmed
 * tap sends the user id through UserProxy.changePassword; on success, or on error code 404, the
 * dialog closes, stored user info is cleared and ActivityMgr logs out.
 */
package com.telritix.quabevo.room.mine

import android.content.Context
import android.os.CountDownTimer
import android.widget.TextView

import com.telritix.quabevo.common.user.UserSession
import com.telritix.quabevo.common.widget.BaseDialog
import com.telritix.quabevo.room.ActivityMgr
import com.telritix.quabevo.room.R
import com.telritix.quabevo.room.mine.data.UserAo
import com.telritix.quabevo.room.mine.data.UserProxy
import com.telritix.quabevo.room.start.DeviceInfoHelper
import com.vidstatus.mobile.common.service.RetrofitCallback

import com.dynamicload.framework.context.AppContextHolder
import click.setOnClick

class DeleteAccountDialog(context: Context) : BaseDialog(context) {

    private val confirmView by lazy { findViewById<TextView>(R.id.confirm) }
    private val cancelView by lazy { findViewById<TextView>(R.id.cancel) }

    /**
     * Only onFinish sets this to true.
     */
    var canConfirm = false

    override fun getLayoutId(): Int {
        return R.layout.dialog_delete_account_layout
    }

    override fun afterInject() {
        // Initial label matches the ten seconds the countdown runs for.
        confirmView.text = mContext.getString(R.string.str_confirm_time,"10")
        confirmView.alpha = 0.4F
        confirmView.setOnClick {
            if (canConfirm) {
                deleteAccount()
            }
        }
        cancelView.setOnClick {
            dismiss()
        }
    }

    override fun dismiss() {
        super.dismiss()
        // Stops the timer so it no longer updates the label or enables confirm after the dialog is
        // closed.
        countdown.cancel()
    }

    fun deleteAccount() {
        val ao = UserAo()
        ao.userId = UserSession.getUserId()
        UserProxy.changePassword(ao, object : RetrofitCallback<Any>() {
            override fun onError(code: Int, error: String?) {
                super.onError(code, error)
                // Any other error code leaves the dialog open with confirm still enabled.
                if (code == 404) {
                    dismiss()
                    DeviceInfoHelper.getInstance().clearUserInfo()
                    ActivityMgr.logout(mContext)
                }
            }

            override fun onSuccess(data: Any?) {
                dismiss()
                DeviceInfoHelper.getInstance().clearUserInfo()
                ActivityMgr.logout(mContext)
            }
        })
    }

    // Confirm stays disabled until the countdown has finished
    val countdown = object : CountDownTimer(10 * 1000, 1000) {
        override fun onTick(millisUntilFinished: Long) {
            // Integer division truncates; for example, 9,400 ms left shows "9".
            confirmView.text = AppContextHolder.getContext().getString(R.string.str_confirm_time, "${millisUntilFinished / 1000}")
        }

        override fun onFinish() {
            confirmView.text = AppContextHolder.getContext().getString(R.string.str_confirm)
            confirmView.alpha = 1f
            canConfirm = true
        }
    }

    /**
     * Relies on property initializers running in declaration order, so countdown already exists
     * here.
     */
    init {
        countdown.start()
    }
}
