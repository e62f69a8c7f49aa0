/*
 * Sends an SMS verification code to a phone number passed in through intent extras, then submits
 * the entered code to bind that phone to the current user. launch stores the country code and
 * phone as extras, which the lazy countryCode and phoneNumber properties read. afterInject wires
 * the buttons and the code input, then makes the first requestCode call after 500 ms. A successful
 * send starts a 60-second countdown that blocks resending, and a complete code in the input calls
 * verifyAndBind. onNewIntent pulls a code out of an SMS intent and fills it in, and the single
 * countDownTimer field is shared by startCountdown and onDestroy.
 */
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
import com.telritix.quabevo.common.ActivityTracker
import com.telritix.quabevo.common.EventBus2
import com.telritix.quabevo.common.extensions.clickN
import com.telritix.quabevo.common.stats.Analytics
import com.telritix.quabevo.common.toast.ToastUtils2
import com.telritix.quabevo.common.user.AppConfig
import com.telritix.quabevo.common.user.UserSession
import com.telritix.quabevo.common.util.ThreadUtils
import com.telritix.quabevo.room.R
import com.telritix.quabevo.room.mine.data.MessageCodeAo
import com.telritix.quabevo.room.mine.data.UserAo
import com.telritix.quabevo.room.mine.data.UserApi
import com.telritix.quabevo.room.start.RoomConnectionManager
import com.vidstatus.mobile.common.service.RetrofitCallback
import com.dynamicload.framework.context.AppContextHolder

class VertifyCodeActivity : BaseBindingActivity() {

    companion object {
        private const val BIND_PHONE_USER_CODE_KEY = "bind_phone_user_code"
        private const val BIND_PHONE_USER_PHONE_KEY = "bind_phone_user_phone"
        /**
         * Starts this screen with code in the country-code extra and phone in the phone extra;
         * nothing here checks either value.
         */
        fun launch(context: Context, code: String, phone: String) {
            val intent = Intent(context, VertifyCodeActivity::class.java)
            intent.putExtra(BIND_PHONE_USER_CODE_KEY, code)
            intent.putExtra(BIND_PHONE_USER_PHONE_KEY, phone)
            context.startActivity(intent)
        }
    }

    /**
     * Assigned in setBindingView; any access before that throws because the property is lateinit.
     */
    lateinit var binding: ActivityVertifyCodeBinding

    private fun requestCode() {
        showWaitLoading()
        val userAo = MessageCodeAo()
        userAo.appId = AppConfig.getAppId()
        // The request signature is the MD5 of the app id concatenated with the secret returned for
        // that id, uppercased.
        userAo.sign = MD5.md5(
            userAo.appId + AppConfig.getSecretFor(
                userAo.appId
            )
        ).uppercase()
        if (!TextUtils.isEmpty(phoneNumber)) {
            phoneNumber.trim { it <= ' ' }
        }
        // Trimming with it <= ' ' strips leading and trailing spaces and control characters from
        // the phone number sent to the server.
        userAo.phone = phoneNumber.trim { it <= ' ' }
        userAo.zone = countryCode
        // Configuration.locales exists only from API 24 (N), so older devices fall back to the
        // deprecated single locale; lang gets the language code such as "en".
        val locale = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            AppContextHolder.getContext().resources.configuration.locales[0]
        } else {
            @Suppress("DEPRECATION")
            AppContextHolder.getContext().resources.configuration.locale
        }
        userAo.lang = locale.language
        userAo.smsToken = null
        userAo.device = RoomConnectionManager.getInstance().deviceId
        Analytics.getInstance().logEvent("Haya_send_message_code")
        UserApi.sendMessage(userAo, object : RetrofitCallback<Any>(){
            override fun onError(code: Int, errorMessage: String) {
                super.onError(code, errorMessage)
                // Only error code 30010601 dims and disables the verify button, clears the input
                // and shows the localized failure text; any other error shows the server message.
                if(code == 30010601) {
                    binding.tvVerify.alpha = 0.4f
                    binding.tvVerify.isClickable = false
                    binding.etVerify.clear()
                    ToastUtils2.show(getString(R.string.str_message_code_verify_fail))
                }else{
                    ToastUtils2.show(errorMessage)
                }
            }

            override fun onSuccess(o: Any?) {
                ToastUtils2.show(getString(R.string.str_message_code_send_success))
                Analytics.getInstance().logEvent("Haya_send_message_code_success")
                // The countdown starts only after a successful send, so a failed request leaves
                // the resend label clickable.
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
        userAo.userId = UserSession.getUserId()
        userAo.accessToken = binding.etVerify.codes
        userAo.appId = AppConfig.getAppId()
        userAo.sign = MD5.md5(
            AppConfig.getAppId() + AppConfig.getSecretFor(
                AppConfig.getAppId()
            )
        ).uppercase()
        UserApi.bindPhone(userAo, object : RetrofitCallback<Any>(){

            // Failure shows the server description and keeps the screen open for another attempt.
            override fun onError(code: Int, desc: String?) {
                super.onError(code, desc)
                ToastUtils2.show(desc)
            }

            override fun onSuccess(t: Any?) {
                ToastUtils2.show(getString(R.string.str_successful))
                // On success the bind flow's activities, this one included, are closed through the
                // tracker, then the "bind_phone_success" string event is posted to subscribers.
                ActivityTracker.getInstance().finishActivity(BindPhoneActivity::class.java)
                ActivityTracker.getInstance().finishActivity(VertifyCodeActivity::class.java)
                ActivityTracker.getInstance().finishActivity(ChangePhoneActivity::class.java)
                EventBus2.getDefault().post("bind_phone_success")
            }

            override fun onFinish() {
                super.onFinish()
                disMissWaitLoading()
            }
        })
    }

    private fun startCountdown() {
        // Runs 60 000 ms with a tick every 1000 ms; onTick gets the remaining milliseconds, so 42
        // 500 becomes 42500 / 1000 = 42 and the label shows "42s".
        val countDown = object : CountDownTimer((1000 * 60).toLong(), 1000) {
            override fun onTick(millisUntilFinished: Long) {
                val seconds = "${millisUntilFinished / 1000}s"
                binding.tvSendAgain.text = getString(R.string.str_sent_it_again_ex, seconds)
            }

            // Only this callback makes the resend label clickable again and restores its normal
            // text and color.
            override fun onFinish() {
                binding.tvSendAgain.isClickable = true
                binding.tvSendAgain.setText(R.string.str_sent_it_again)
                binding.tvSendAgain.setTextColor(resources.getColor(R.color.color_25d4d0))
            }
        }
        // Cancelling the previous timer first prevents two timers from writing the resend label
        // after a repeated send.
        countDownTimer?.cancel()
        countDownTimer = countDown
        countDown.start()
        binding.tvSendAgain.isClickable = false
        binding.tvSendAgain.setTextColor(resources.getColor(R.color.color_bdbdbd))
    }

    private var countDownTimer: CountDownTimer? = null

    /**
     * The timer is cancelled before destruction so no tick or finish callback touches the views of
     * a destroyed activity.
     */
    override fun onDestroy() {
        countDownTimer?.cancel()
        countDownTimer = null
        super.onDestroy()
    }

    /**
     * Read on first access; a missing extra yields an empty string rather than null.
     */
    private val countryCode: String by lazy {
        intent?.getStringExtra(BIND_PHONE_USER_CODE_KEY) ?: ""
    }
    private val phoneNumber: String by lazy {
        intent?.getStringExtra(BIND_PHONE_USER_PHONE_KEY) ?: ""
    }

    override fun afterInject() {
        super.afterInject()
        binding.tvPhone.text = "$countryCode $phoneNumber"
        binding.back.clickN {
            finish()
        }
        binding.tvVerify.clickN {
            verifyAndBind()
        }

        // Edits dim and disable the verify button whenever the code is not exactly 6 characters;
        // only onCodeComplete turns it back on.
        binding.etVerify.setOnInputListener(object : VerifyCodeEditText.OnInputListener {
            override fun onTextChanged2(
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

            override fun onCodeComplete(codeNum: String) {
                // A completed code of 5 to 19 characters enables the button and submits at once,
                // with no tap needed; any other length keeps the button disabled.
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
        // The input is cleared before asking for a new code, so an old code is not submitted with
        // the new request.
        binding.tvSendAgain.clickN {
            binding.etVerify.clear()
            requestCode()
        }

        // The first code is requested 500 ms after setup, without any user action.
        ThreadUtils.postDelayed({
            requestCode()
        }, 500)

    }

    /**
     * Reads SMS messages carried by the intent; any exception while parsing is caught and only
     * printed.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        try {
            val msgs = Telephony.Sms.Intents.getMessagesFromIntent(intent)
            if (!msgs.isNullOrEmpty()) {
                for (msg in msgs) {
                    val body = msg.displayMessageBody
                    if (!TextUtils.isEmpty(body)) {
                        // Take the text after ':' and before ',', then its first whitespace-separated token as the code
                        val txt = body.split(":")
                        // Example: for "Your code: 123456, valid 5 min", txt[1] is " 123456, valid
                        // 5 min", the part before ',' is " 123456", and the first token after
                        // trimming is "123456".
                        if (txt.size > 1) {
                            val sms = txt[1]
                            val code = sms.split(",")[0]
                            val result = code.trim().split("\\s+".toRegex())
                            if (!result.isNullOrEmpty()) {
                                val messageCode = result[0]
                                val c =
                                    ClipData.newPlainText("", messageCode)
                                val cm =
                                    getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                                // The extracted code is placed on the clipboard and written into
                                // the input, and this repeats for each message that yields a code.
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

    override fun setBindingView() {
        // Inflates the layout and sets it as the content view, which initializes binding for every
        // later method that uses it.
        binding = ActivityVertifyCodeBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }
}
