/*
 * A dialog fragment in which an invited user either applies to become an agency or declines the
 * invite. The user enters an agency name, phone number, OTP and their own name. The OTP is
 * requested with a signed request, and a successful send locks the button for 60 seconds. The
 * country code arrives through the event bus and is joined to the phone number on submit. Opening
 * the dialog, declining, and any apply result all set the "invite_agency" preference, so the
 * invite is not offered again unless it is forced.
 */
package com.telritix.quabevo.common.share.invite

import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import be.click
import com.dordeno.vivashow.library.commonutils.SpUtils
import com.dordeno.vivashow.library.commonutils.ToastUtils
import com.dordeno.xiaoying.common.MD5
import com.telritix.quabevo.common.R
import com.telritix.quabevo.common.base.BaseDialogBindingFragment
import com.telritix.quabevo.common.bean.CheckAgencyIdAo
import com.telritix.quabevo.common.bean.MessageCodeAo
import com.telritix.quabevo.common.user.AppConfig
import com.telritix.quabevo.common.user.UserSession
import com.telritix.quabevo.common.widget.CommonDialog
import com.telritix.quabevo.common.widget.KeyboardObserver
import com.telritix.service.data.EventBusBaseData
import com.telritix.service.room.RoomService
import com.vidstatus.mobile.common.service.RetrofitCallback
import ie.OnlineUserApi
import com.dynamicload.framework.context.AppContextHolder
import me.KeyboardUtils
import com.telritix.quabevo.common.EventBus2
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.telritix.quabevo.common.util.DisplayUtils
import com.telritix.quabevo.common.gift.ImageLoader
import com.telritix.service.locator.ServiceLocator
import yd.InviteAgencyDialogBinding
import java.util.Locale

class InviteAgencyDialog : BaseDialogBindingFragment() {
    companion object {
        /**
         * Puts the inviter's uid and the optional invite id into the arguments; initView reads
         * them back under the same keys.
         */
        fun newInstance(uid: String, inviteId: String?): InviteAgencyDialog {
            val args = Bundle()
            args.putString("uid", uid)
            args.putString("inviteId", inviteId)
            val fragment = InviteAgencyDialog()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Assigned in getBindingView, so every member that touches it must run after the view is
     * created.
     */
    lateinit var binding: InviteAgencyDialogBinding
    /**
     * The inviter's uid from the arguments, sent as the parent uid when applying.
     */
    private var parentUid: String? = null
    /**
     * Country code used as the OTP zone and as the phone prefix. It starts at "+91" and is
     * replaced by the country-code event.
     */
    private var contryNum:String? = "+91"
    /**
     * The running OTP countdown, kept so that a resend or destroy can cancel it.
     */
    private var otpCount: CountDownTimer? = null

    /**
     * Moves the confirm button down while the keyboard is open and back up when it closes. It does
     * this by changing the top margin on one shared params object and reassigning it so the view
     * lays out again.
     */
    private class KeyboardVisibilityListener(
        private val params: LinearLayout.LayoutParams,
        private val dialog: InviteAgencyDialog
    ) : KeyboardObserver.Listener {
        override fun keyBoardShow(height: Int) {
            params.topMargin = DisplayUtils.dp(180)
            dialog.binding.tvConfirm.layoutParams = params
        }

        override fun keyBoardHide(height: Int) {
            params.topMargin = DisplayUtils.dp(16)
            dialog.binding.tvConfirm.layoutParams = params
        }
    }

    /**
     * 发送验证码
     */
    private fun sendOtp() {
        // Blank input returns here with no message shown.
        val whatsapp = binding.etWhatsapp.text.trim().toString()
        if (TextUtils.isEmpty(whatsapp)) return

        val appId = AppConfig.appId()
        val mobileCodeAo = MessageCodeAo()
        mobileCodeAo.appId = appId
        // The sign is the upper-cased MD5 of the app id followed by its secret.
        mobileCodeAo.sign = MD5.md5(appId + AppConfig.getAppSecret(appId)).uppercase(Locale.getDefault())
        mobileCodeAo.phone = whatsapp
        mobileCodeAo.zone = contryNum
        // From API 24 the configuration holds a locale list instead of a single locale; its first
        // entry is the user's primary language.
        val locale = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            AppContextHolder.context.resources.configuration.locales[0]
        } else {
            AppContextHolder.context.resources.configuration.locale
        }
        mobileCodeAo.lang = locale.language

        ApiRequests.sendMessageCode(
            mobileCodeAo,
            object : RetrofitCallback<Any?>() {
                override fun onError(code: Int, errorMessage: String) {
                    super.onError(code, errorMessage)
                    ToastUtils.showToast(errorMessage)
                }

                // Only a successful send locks the button and starts the timer, so a failed
                // request can be retried at once.
                override fun onSuccess(t: Any?) {
                    ToastUtils.showToast(R.string.str_message_code_send_success)
                    startCountDown()
                }
            }
        )
    }

    /**
     * Ticks about once per second and shows whole seconds left, for example 45 when 45900 ms
     * remain. onFinish restores full opacity, enables the button and resets its text.
     */
    private class OtpCountDownTimer(millis: Long, private val dialog: InviteAgencyDialog) : CountDownTimer(millis, 1000) {
        override fun onTick(millisUntilFinished: Long) {
            dialog.binding.getOtp.text = dialog.getString(R.string.str_get_otp_count, (millisUntilFinished / 1000).toString())
        }
        override fun onFinish() {
            dialog.binding.getOtp.alpha = 1F
            dialog.binding.getOtp.isEnabled = true
            dialog.binding.getOtp.text = dialog.getString(R.string.str_get_otp)
        }
    }

    private fun startCountDown() {
        binding.getOtp.alpha = 0.4F
        binding.getOtp.isEnabled = false
        // Any earlier timer is cancelled first, so two timers never write to the same label.
        if (otpCount != null) {
            otpCount?.cancel()
            otpCount = null
        }
        // Sets the label to 60 seconds straight away, so it reads correctly before the first tick.
        binding.getOtp.text = getString(R.string.str_get_otp_count, (60000L / 1000).toString())
        otpCount = OtpCountDownTimer(60000L, this)
        otpCount?.start()
    }

    fun confirm() {
        val agencyName = binding.etAgencyName.text.trim().toString()
        val whatsapp = binding.etWhatsapp.text.trim().toString()
        val otp = binding.etOtp.text.trim().toString()
        val userName = binding.etYourName.text.trim().toString()
        // All four fields are required. A blank one shows a single generic message and nothing is
        // sent.
        if (
            agencyName.isEmpty() ||
            whatsapp.isEmpty() ||
            otp.isEmpty() ||
            userName.isEmpty()
        ) {
            ToastUtils.showToast(AppContextHolder.context.getString(R.string.str_enter_your_own_info))
            return
        }
        val checkAgencyIdAo = CheckAgencyIdAo()
        checkAgencyIdAo.setParentUid(parentUid)
        // uid is the current user, while the parent uid is the inviter taken from the arguments.
        checkAgencyIdAo.setUid(UserSession.uid().toString())
        checkAgencyIdAo.setGuildName(agencyName)
        checkAgencyIdAo.setUserName(userName)
        // The whatsapp value joins the country code to the number, so "+91" and "98765" give
        // "+9198765", while phone and zone keep the two parts apart.
        checkAgencyIdAo.setWhatsapp(contryNum + whatsapp)
        checkAgencyIdAo.setPhone(whatsapp)
        checkAgencyIdAo.setZone(contryNum)
        checkAgencyIdAo.setCode(otp)
        ApiRequests.applyAgency(
            checkAgencyIdAo,
            object : RetrofitCallback<Any?>() {
                // The flag is set even on failure, so the invite is not offered again. The dialog
                // stays open so the user can correct the input.
                override fun onError(type: Int, msg: String?) {
                    super.onError(type, msg)
                    SpUtils.putBoolean(AppContextHolder.context, "invite_agency", true)
                    ToastUtils.showToast(msg)
                }

                override fun onSuccess(t: Any?) {
                    SpUtils.putBoolean(AppContextHolder.context, "invite_agency", true)
                    ToastUtils.showToast(R.string.str_apply_successfully)
                    // Dismissing with state loss allowed lets this run even if the host has
                    // already saved its state when the response arrives.
                    dismissAllowingStateLoss()
                }
            }
        )
    }

    /**
     * Only the "update_country_code_select" key is handled. Its value updates both the code on
     * screen and the code used in requests. The dialog is registered in initView and unregistered
     * in onDestroyView.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventBusData(data: EventBusBaseData) {
        when (data.KEY) {
            "update_country_code_select" -> {
                binding.tvCountryCode.text = data.VALUE
                contryNum = data.VALUE
            }
        }
    }

    override fun getBindingView(): View {
        binding = InviteAgencyDialogBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun initView() {
        EventBus2.getDefault().register(this)
        // The inviter uid becomes parentUid; the invite id is needed only by the decline path.
        parentUid = arguments?.getString("uid")
        val inviteId = arguments?.getString("inviteId")
        // The dialog is marked as shown as soon as it opens, so a later showAgencyInviteDialog
        // call without force returns early even if the user never answers.
        SpUtils.putBoolean(AppContextHolder.context, "invite_agency", true)
        ImageLoader.load(binding.ivAvatar, UserSession.avatarUrl())
        binding.tvUserName.text = UserSession.nickname()

        binding.ll91.click {
            KeyboardUtils.hideKeyboard(binding.etWhatsapp, context)
            ServiceLocator.get(RoomService::class.java).close()
        }

        // Declining asks for confirmation first. Only after the server accepts the refusal, or at
        // once when there is no invite id, is the flag set and both dialogs closed.
        binding.tvRefuse.click {
            CommonDialog.Builder(context)
                .setMessage(
                    AppContextHolder.context.getString(R.string.str_are_you_sure_you_want_to_decline_the_invitation)
                )
                .setNegativeButton(AppContextHolder.context.getString(R.string.str_cancel)) { dialog, _ -> dialog?.dismiss() }
                .setPositiveButton(
                    AppContextHolder.context.getString(R.string.str_confirm),
                    R.drawable.shape_18r_fe6063
                ) { dialog, _ ->
                    sendInviteResponse(
                        {
                            SpUtils.putBoolean(
                                AppContextHolder.context,
                                "invite_agency",
                                true,
                            )
                            dialog?.dismiss()
                            dismissAllowingStateLoss()
                        },
                        inviteId,
                        true,
                    )
                }
                .create()
                .show()
        }

        binding.tvConfirm.click {
            confirm()
        }

        binding.getOtp.click {
            sendOtp()
        }

        // The same params object is changed on every keyboard event, and the cast requires the
        // confirm button to sit in a LinearLayout.
        val params = binding.tvConfirm.layoutParams as LinearLayout.LayoutParams
        KeyboardObserver.observe(
            requireActivity(),
            KeyboardVisibilityListener(params, this),
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling here stops further ticks from updating the label after the fragment is
        // destroyed.
        if (otpCount != null) {
            otpCount?.cancel()
            otpCount = null
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the register call in initView, so no event reaches the dialog after its view
        // is gone.
        EventBus2.getDefault().unregister(this)
    }

    /**
     * The base dialog class reads this. Closing happens through the decline confirmation or a
     * successful apply.
     */
    override fun canDismiss(): Boolean {
        return false
    }
}
