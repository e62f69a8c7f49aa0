package com.telritix.quabevo.room.room.micro

import android.content.Context
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.telritix.quabevo.common.bean.OpenGiftPopEvent
import com.telritix.quabevo.common.permission.XYPermissionProxyFragment
import com.telritix.quabevo.common.user.UserSession
import com.telritix.quabevo.common.widget.BaseDialog
import com.telritix.quabevo.common.widget.UserLevelView
import com.telritix.quabevo.common.widget.UserSexOrCountryView
import com.telritix.quabevo.message.pojo.EmbraceWheat
import com.telritix.quabevo.room.R
import com.telritix.quabevo.room.event.MicroPosition
import com.telritix.quabevo.room.room.RoomManager
import com.telritix.quabevo.room.room.data.Ao.MicroAo
import com.telritix.quabevo.room.room.data.MicroBean
import com.vidstatus.mobile.common.service.RetrofitCallback

import com.telritix.quabevo.common.gift.ImageLoader
import com.telritix.quabevo.common.permission.PermissionConstants
import com.telritix.quabevo.common.permission.PermissionRequest
import pub.devrel.easypermissions.AfterPermissionGranted
import org.greenrobot.eventbus.EventBus
import com.telritix.quabevo.common.ActivityTracker
import com.telritix.quabevo.room.room.data.RoomRepository

/**
 * Invitation prompt that closes itself after five seconds. Agree or reject sends a response, while
 * close or timeout sends none.
 */
class InviteMiroDialog(
    context: Context,
    val microBean: MicroBean,
    val embraceWheat: EmbraceWheat,
    val inviteMicroListener: InviteMicroListener
) : BaseDialog(context), View.OnClickListener {
    private val nameView by lazy { findViewById<TextView>(R.id.invite_micro_name)!! }
    private val avatarView by lazy { findViewById<ImageView>(R.id.invite_micro_avatar)!! }
    private val levelView by lazy { findViewById<UserLevelView>(R.id.invite_micro_user_level)!! }
    private val sexView by lazy { findViewById<UserSexOrCountryView>(R.id.invite_micro_sex)!! }
    private val countryView by lazy { findViewById<UserSexOrCountryView>(R.id.invite_micro_country)!! }
    private val descView by lazy { findViewById<TextView>(R.id.invite_micro_desc)!! }
    private val rejectView by lazy { findViewById<TextView>(R.id.invite_micro_reject)!! }
    private val agreeView by lazy { findViewById<TextView>(R.id.invite_micro_agree)!! }
    private val closeView by lazy { findViewById<ImageView>(R.id.invite_micro_close)!! }

    /**
     * Counts down 5000 ms in 1000 ms ticks.
     */
    private val countDownTimer = object : CountDownTimer(5000L, 1000L) {
        /**
         * Callback fired on regular interval.
         * @param millisUntilFinished The amount of time until finished.
         */
        override fun onTick(millisUntilFinished: Long) {
            // Integer division drops the remainder, so 3999 ms left shows "Agree (3s)".
            val l = millisUntilFinished / 1000
            agreeView.text = "Agree ($l" + "s)"
        }

        /**
         * Callback fired when the time is up.
         */
        override fun onFinish() {
            // Timing out dismisses without sending any response.
            dismiss()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_invite_micro
    }

    override fun afterInject() {
        // Every dismiss path cancels the timer, so no tick updates the label afterwards and
        // onFinish never calls dismiss a second time.
        setOnDismissListener { countDownTimer.cancel() }
        nameView.text = embraceWheat.username
        ImageLoader.loadImage(avatarView, embraceWheat.avatarUrl)
        levelView.setUserLevel(embraceWheat.level)
        sexView.setAgeAndSex(embraceWheat.age.toString(), embraceWheat.gender)
        countryView.setCountry(embraceWheat.countryCode)
        if (isBadshahSeat()){
            descView.text =  "inviting you to take Badshah seat"
            agreeView.setBackgroundResource(R.drawable.shape_22r_ffe377_ffa719_ffbe44)
        }else{
            descView.text =  "inviting you to take mic and chat"
            agreeView.setBackgroundResource(R.drawable.shape_22r_18e5b4_24e4e6)
        }
        rejectView.setOnClickListener(this)
        agreeView.setOnClickListener(this)
        closeView.setOnClickListener(this)
        countDownTimer.start()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.invite_micro_reject -> {
                rejectInvite()
                dismiss()
            }
            R.id.invite_micro_agree -> {
                acceptInvite()
                dismiss()
            }
            R.id.invite_micro_close -> dismiss()
        }
    }

    fun isBadshahSeat(): Boolean {
       // && binds tighter than ||, so seatType 2 alone is enough. Otherwise it needs both a
       // type-two room and orderNo 1.
       return embraceWheat.seatType == 2 || RoomManager.getInstance().isTypeTwoRoom() && microBean.orderNo == 1
    }

    fun acceptInvite() {
        if (isBadshahSeat()){
            // A Badshah seat posts a gift-popup event instead of taking the seat. No permission
            // check runs and no response is sent.
            EventBus.getDefault().postSticky(OpenGiftPopEvent(3))
            dismiss()
            return
        }
        // The seat update is posted only once the permission is granted.
        // Set before the permission check, because an already granted permission runs the callback
        // at once and submitInviteResponse reads eventType.
        microBean.eventType = MicroBean.TAG_TACK_MIC_AGREE
        checkAudioPermission(object : XYPermissionProxyFragment.PermissionResultListener {
            override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
                microBean.status = 1
                microBean.onSeatFlag = false
                EventBus.getDefault()
                    .post(MicroPosition(microBean.orderNo, microBean))
                inviteMicroListener.onAccepted()
                submitInviteResponse()
            }

            override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
                rejectInvite()
            }
        })
    }

    fun checkAudioPermission(callback: XYPermissionProxyFragment.PermissionResultListener) {
        val audioPermission = PermissionConstants.audioPermissions
        val hasPermission = pub.devrel.easypermissions.EasyPermissions.hasPermissions(this.mContext, *audioPermission)
        if (!hasPermission) {
            audioPermissionTask(callback)
        } else {
            // With permission already held, the callback runs synchronously with code 0 and an
            // empty list.
            callback.onPermissionsGranted(0, arrayListOf())
        }
    }

    @AfterPermissionGranted(128)
    private fun audioPermissionTask(callback: XYPermissionProxyFragment.PermissionResultListener) {
        // Request code 128 matches the annotation. The cast requires the current activity to be an
        // AppCompatActivity.
        val fragment = XYPermissionProxyFragment.newInstance(
            PermissionRequest(
                PermissionConstants.audioPermissions,
                128, "speak", 1002
            ),
            callback
        )
        (ActivityTracker.getInstance()
            .getTopActivity() as AppCompatActivity).supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitAllowingStateLoss()
    }

    fun rejectInvite() {
        microBean.eventType = MicroBean.TAG_TACK_MIC_REFUSE
        submitInviteResponse()
    }

    /**
     * 提交互动回复
     */
    fun submitInviteResponse() {
        // With no current room, nothing is sent and onResponseSent is never called.
        if (TextUtils.isEmpty(RoomManager.getInstance().getCurrentRoomId())) {
            dismiss()
            return
        }
        val ao = MicroAo()
        ao.eventType = microBean.eventType
        ao.userId = UserSession.getUserId()
        ao.roomId = RoomManager.getInstance().getCurrentRoomId()
        ao.orderNo = microBean.orderNo
        ao.token = embraceWheat.getToken()
        RoomRepository.getInstance().muteMicro(ao, object : RetrofitCallback<Map<*, *>?>() {
            override fun onSuccess(map: Map<*, *>?) {
                // Only a successful request notifies the listener, possibly after the dialog has
                // been dismissed.
                inviteMicroListener.onResponseSent(microBean)
            }
        })
    }

    interface InviteMicroListener {
        fun onAccepted()

        fun onResponseSent(microBean: MicroBean)
    }
}
