/*
 * Collects a country code and phone number, saves them as the user's contact number on the server,
 * and mirrors the change in the locally stored session. Registering with EventBus in afterInject
 * lets the country picker activity send its choice back through eventBusData, and the dismiss
 * listener unregisters, so registration ends when the dialog is dismissed. Confirm builds the edit
 * request, and on success the caller's runnable runs before the dialog closes.
 */
package com.telritix.quabevo.room.mine

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.telritix.quabevo.common.bean.UserEditAo
import com.telritix.quabevo.common.user.UserSession
import com.telritix.quabevo.common.widget.BaseDialog
import com.telritix.quabevo.room.R
import com.telritix.quabevo.room.login.PhoneNumberListActivity
import com.telritix.quabevo.room.mine.data.UserProxy
import com.telritix.service.data.EventBusBaseData
import com.vidstatus.mobile.common.service.RetrofitCallback

import com.telritix.quabevo.common.ext.ViewUtils
import com.dynamicload.framework.context.AppContextHolder
import com.telritix.quabevo.common.toast.ToastUtils2
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The runnable runs only after a server save succeeds and a local user record exists.
 */
class WhatsAppDialog(context: Context, val runnable: Runnable) : BaseDialog(context, true) {
    val tvCountryCode: TextView by lazy { findViewById(R.id.country_code) }
    val ivClose: ImageView by lazy { findViewById(R.id.iv_close) }
    val tvConfirm: TextView by lazy { findViewById(R.id.tv_confirm) }
    val tips: TextView by lazy { findViewById(R.id.tips) }
    val editNumber: EditText by lazy { findViewById(R.id.number_edit) }

    override fun getLayoutId(): Int = R.layout.dialog_whatsapp

    override fun afterInject() {
        EventBus.getDefault().register(this)

        ViewUtils.setClickListener(tvCountryCode) {
            // The chosen code arrives later as an event, not as an activity result.
            mContext.startActivity(Intent(mContext, PhoneNumberListActivity::class.java))
        }

        ViewUtils.setClickListener(ivClose) {
            dismiss()
        }

        ViewUtils.setClickListener(tvConfirm) {
            updateUserWhatsApp()
        }

        setOnDismissListener {
            EventBus.getDefault().unregister(this)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventBusData(eventBusData: EventBusBaseData) {
        // Events with other keys are ignored; VALUE replaces the shown code verbatim.
        if (eventBusData.KEY == "update_country_code_select") {
            tvCountryCode.text = eventBusData.VALUE
        }
    }

    fun updateUserWhatsApp() {
        val number = editNumber.text.toString()
        val country = tvCountryCode.text.toString()
        // If either field is empty the click does nothing and shows no message.
        if (!TextUtils.isEmpty(number) && !TextUtils.isEmpty(country)) {
            val userEditAo = UserEditAo()
            // Example: code "+91" and number "98765" are sent as "+91 98765".
            userEditAo.whatsApp = "$country $number"
            UserProxy.editUser(userEditAo, object : RetrofitCallback<Any>() {
                override fun onError(code: Int, msg: String?) {
                    super.onError(code, msg)
                    // The server's error message is shown to the user.
                    ToastUtils2.show(msg)
                }

                override fun onSuccess(result: Any?) {
                    // Patching the cached register bean keeps the local profile in step without
                    // refetching; without stored user info, the dialog simply closes.
                    val localUserInfo = UserSession.getRegisterBean(AppContextHolder.getContext())
                    if (localUserInfo?.userInfo != null) {
                        localUserInfo.userInfo.whatsapp = userEditAo.whatsApp
                        UserSession.saveRegisterBean(AppContextHolder.getContext(), localUserInfo)
                        ToastUtils2.show(AppContextHolder.getContext().resources.getString(R.string.str_success))
                        runnable.run()
                        dismiss()
                    }
                    dismiss()
                }
            })
        }
    }
}
