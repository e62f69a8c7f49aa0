package com.telritix.quabevo.room.login

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.CountDownTimer
import android.provider.Telephony
import android.text.TextUtils
import com.dordeno.xiaoying.common.MD5
import com.telritix.quabevo.common.base.BaseBindingActivity
import com.telritix.quabevo.common.bean.MessageCodeAo
import com.telritix.quabevo.common.user.AppInfo
import com.telritix.quabevo.common.user.HayaUserModel
import com.telritix.quabevo.room.R
import com.telritix.quabevo.room.mine.data.UserAo
import com.telritix.quabevo.room.mine.data.UserProxy
import com.telritix.quabevo.room.start.DeviceInfoHelper
import com.vidstatus.mobile.common.service.RetrofitCallback
import lf.ActivityVertifyCodeBinding
import ve.Analytics
import we.AppContext
import we.MainThreadScheduler
import com.dynamicload.framework.context.AppContextHolder
import ne.ToastUtils
import ok.EventBus2
import sd.ActivityStack
import be.click

class VertifyCodeActivity : BaseBindingActivity() {

    companion object {
        private const val BIND_PHONE_USER_CODE_KEY = "bind_phone_user_code"
        private const val BIND_PHONE_USER_PHONE_KEY = "bind_phone_user_phone"
        fun launch(context: Context, code: String, phone: String) {
            val intent = Intent(context, VertifyCodeActivity::class.java)
            intent.putExtra(BIND_PHONE_USER_CODE_KEY, code)
            intent.putExtra(BIND_PHONE_USER_PHONE_KEY, phone)
            context.startActivity(intent)
        }
    }

    lateinit var binding: ActivityVertifyCodeBinding

    private fun requestCode() {
        showWaitLoading()
        val userAo = MessageCodeAo()
        userAo.appId = AppInfo.getAppId(AppContext.getContext())
        userAo.sign = MD5.md5(
            userAo.appId + AppInfo.getAppSecret(
                userAo.appId
            )
        ).uppercase()
        if (!TextUtils.isEmpty(phoneNumber)) {
            phoneNumber.trim { it <= ' ' }
        }
        userAo.phone = phoneNumber
        userAo.zone = countryCode
        val locale = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            AppContextHolder.getContext().resources.configuration.locales[0]
        } else {
            @Suppress("DEPRECATION")
            AppContextHolder.getContext().resources.configuration.locale
        }
        userAo.lang = locale.language
        userAo.smsToken = null
        userAo.device = DeviceInfoHelper.getInstance().deviceInfo
        Analytics.getInstance().onEvent("Haya_send_message_code")
        UserProxy.sendVerifyCode(userAo, object : RetrofitCallback<Any>(){
            override fun onError(code: Int, errorMessage: String) {
                super.onError(code, errorMessage)
                if(code == 30010601) {
                    binding.tvVerify.alpha = 0.4f
                    binding.tvVerify.isClickable = false
                    binding.etVerify.clear()
                    ToastUtils.show(getString(R.string.str_message_code_verify_fail))
                }else{
                    ToastUtils.show(errorMessage)
                }
            }

            override fun onSuccess(o: Any?) {
                ToastUtils.show(getString(R.string.str_message_code_send_success))
                Analytics.getInstance().onEvent("Haya_send_message_code_success")
                startCountdown()
            }

            override fun onFinish() {
                super.onFinish()
                disMissWaitLoading()
            }
        })
    }

    private fun verifyAndBind() {
        showWaitLoading()
        val userAo = UserAo()
        userAo.phone = phoneNumber
        userAo.zone = countryCode
        userAo.userId = HayaUserModel.getUserId()
        userAo.code = binding.etVerify.codes
        userAo.appId = HayaUserModel.getAppId()
        userAo.sign = MD5.md5(
            HayaUserModel.getAppId() + AppInfo.getAppSecret(
                HayaUserModel.getAppId()
            )
        ).uppercase()
        UserProxy.bindPhone(userAo, object : RetrofitCallback<Any>(){

            override fun onError(code: Int, desc: String?) {
                super.onError(code, desc)
                ToastUtils.show(desc)
            }

            override fun onSuccess(t: Any?) {
                ToastUtils.show(getString(R.string.str_successful))
                ActivityStack.getInstance().finishActivity(BindPhoneActivity::class.java)
                ActivityStack.getInstance().finishActivity(VertifyCodeActivity::class.java)
                ActivityStack.getInstance().finishActivity(ChangePhoneActivity::class.java)
                EventBus2.getDefault().post("bind_phone_success")
            }

            override fun onFinish() {
                super.onFinish()
                disMissWaitLoading()
            }
        })
    }

    private fun startCountdown() {
        val countDown = object : CountDownTimer((1000 * 60).toLong(), 1000) {
            override fun onTick(millisUntilFinished: Long) {
                val seconds = "${millisUntilFinished / 1000}s"
                binding.tvSendAgain.text = getString(R.string.str_sent_it_again_ex, seconds)
            }

            override fun onFinish() {
                binding.tvSendAgain.isClickable = true
                binding.tvSendAgain.setText(R.string.str_sent_it_again)
                binding.tvSendAgain.setTextColor(resources.getColor(R.color.color_25d4d0))
            }
        }
        countDown.start()
        binding.tvSendAgain.isClickable = false
        binding.tvSendAgain.setTextColor(resources.getColor(R.color.color_bdbdbd))
    }

    private val countryCode: String by lazy {
        intent?.getStringExtra(BIND_PHONE_USER_CODE_KEY) ?: ""
    }
    private val phoneNumber: String by lazy {
        intent?.getStringExtra(BIND_PHONE_USER_PHONE_KEY) ?: ""
    }

    override fun afterInject() {
        super.afterInject()
        binding.tvPhone.text = "$countryCode $phoneNumber"
        binding.back.click {
            finish()
        }
        binding.tvVerify.click {
            verifyAndBind()
        }

        binding.etVerify.setOnInputListener(object : VerifyCodeEditText.OnInputListener {
            override fun beforeTextChanged(
                charSequence: CharSequence,
                start: Int,
                before: Int,
                count: Int
            ) {
                val code = binding.etVerify.codes
                if (TextUtils.isEmpty(code) || code.length != 6) {
                    binding.tvVerify.alpha = 0.4f
                    binding.tvVerify.isClickable = false
                }
            }

            override fun onCodeChanged(codeNum: String) {
                if(!TextUtils.isEmpty(codeNum) && codeNum.length>=5 && codeNum.length<=19){
                    binding.tvVerify.alpha = 1f
                    binding.tvVerify.isClickable = true
                    verifyAndBind()
                }else{
                    binding.tvVerify.alpha = 0.4f
                    binding.tvVerify.isClickable = false
                }
            }
        });
        binding.tvSendAgain.click {
            binding.etVerify.clear()
            requestCode()
        }

        MainThreadScheduler.postDelayed({
            requestCode()
        }, 500)

    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        try {
            val msgs = Telephony.Sms.Intents.getMessagesFromIntent(intent)
            if (!msgs.isNullOrEmpty()) {
                for (msg in msgs) {
                    val body = msg.displayMessageBody
                    if (!TextUtils.isEmpty(body)) {
                        // Take the text after ':' and before ',', then its second whitespace-separated token as the code
                        val txt = body.split(":")
                        if (txt.size > 1) {
                            val sms = txt[1]
                            val code = sms.split(",")[0]
                            val result = code.split("\\s+".toRegex())
                            if (!result.isNullOrEmpty()) {
                                val messageCode = result[1]
                                val c =
                                    ClipData.newPlainText("", messageCode)
                                val cm =
                                    getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                                cm.setPrimaryClip(c)
                                binding.etVerify.setText(messageCode)
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun inflateContentView() {
        binding = ActivityVertifyCodeBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }
}
