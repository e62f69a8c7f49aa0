/*
 * Shows an incoming room PK invitation as a card and lets the user accept it or let it lapse.
 * setRoomPkInviteMsg fills the card from the message and starts a 31-second countdown. The close
 * button or the end of the countdown reports a refusal. The agree button sends the acceptance
 * through RoomPkApi and reports success only when the server returns data. Every outcome goes
 * through callBack, which notifies onPkInviteListener and stops the countdown, so the setter, the
 * click handlers and clearInfo all share the timer field.
 */
package com.telritix.quabevo.room.rook_pk

import android.content.Context
import android.graphics.Color
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.telritix.quabevo.common.user.UserSession
import com.telritix.quabevo.common.util.ImageLoadUtils
import com.telritix.quabevo.common.widget.RadiusImageView
import com.telritix.quabevo.message.pojo.RoomPkInfoMsg
import com.telritix.quabevo.message.pojo.RoomPkInviteMsg
import com.telritix.quabevo.room.R
import com.telritix.quabevo.room.rook_pk.api.RoomPkApi
import com.telritix.quabevo.room.rook_pk.bean.RoomPkAo
import com.vidstatus.mobile.common.service.RetrofitCallback

class RoomPkInviteView : FrameLayout {
    private lateinit var mContext: Context
    private lateinit var ivCover: RadiusImageView
    private lateinit var ivAvatar: ImageView
    private lateinit var tvTitle: TextView
    private lateinit var tvTime: TextView
    private lateinit var tvName: TextView
    private lateinit var tvState: TextView
    private lateinit var ivClose: ImageView
    private lateinit var tvAgree: TextView
    /**
     * Countdown for the invite now shown; it is null when no countdown is running.
     */
    private var disposable: CountDownTimer? = null

    /**
     * The pending invite; agreeInvite takes its inviteId from here.
     */
    private var roomPkInviteMsg: RoomPkInviteMsg? = null

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        mContext = context
        val inflater = LayoutInflater.from(context)
        // The layout is inflated with no parent, so the root's layout params from the XML are not
        // applied; the result becomes the single child of this frame.
        val contentView = inflater.inflate(R.layout.room_pk_invite_layout, null)
        initView(contentView)
        addView(contentView)
        // This must run after initView, because the listeners go on the lateinit views it assigns.
        initClick()
    }

    private fun initView(view: View) {
        ivCover = view.findViewById(R.id.pk_invite_cover)
        ivAvatar = view.findViewById(R.id.pk_invite_avatar)
        tvTitle = view.findViewById(R.id.pk_invite_title)
        tvTime = view.findViewById(R.id.pk_invite_time)
        tvName = view.findViewById(R.id.pk_invite_name)
        tvState = view.findViewById(R.id.pk_invite_state)
        ivClose = view.findViewById(R.id.pk_invite_close)
        tvAgree = view.findViewById(R.id.pk_invite_agree)
    }

    private fun initClick() {
        // 点击关闭按钮
        ivClose.setOnClickListener { callBack(false) }
        // 点击同意PK
        tvAgree.setOnClickListener { agreeInvite() }
    }


    /**
     * 设置房间PK数据
     */
    fun setRoomPkInviteMsg(info: RoomPkInviteMsg) {
        this.roomPkInviteMsg = info

        info?.run {
            ImageLoadUtils.loadImageWithPlaceholder(ivCover, this.cover)
            ImageLoadUtils.loadRoundedImage(ivAvatar, avatar)

            this@RoomPkInviteView.tvTitle.text = title
            tvName.text = mContext.getString(R.string.str_s_initiates, info.name)

            tvState.text = getPkState(this.pkMode, this.fireDuration)
            // pkMode 0 gets the first color and any other mode gets the second.
            if (this.pkMode == 0) {
                tvState.setTextColor(Color.parseColor("#00D8D1"))
            } else {
                tvState.setTextColor(Color.parseColor("#FF5700"))
            }

            // Cancelling the earlier timer first stops a replaced invite's onFinish from refusing
            // the new one.
            disposable?.cancel()
            disposable = null
            disposable = object : CountDownTimer(31000L, 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    // Integer division drops the fraction, so 4500 ms left shows as "4s".
                    tvTime.text = "${millisUntilFinished / 1000}s"
                }

                override fun onFinish() {
                    tvTime.text = "0s"
                    // Running out of time is reported the same way as pressing close.
                    callBack(false)
                }
            }
            disposable?.start()
        }
    }

    /**
     * 同意邀请
     */
    private fun agreeInvite() {
        // With no invite stored, a refusal is reported and the block below does nothing.
        if (roomPkInviteMsg == null) {
            callBack(false)
        }

        roomPkInviteMsg?.run {
            var roomPkAo = RoomPkAo()
            roomPkAo.userId = UserSession.getUserId()
            roomPkAo.state = 1
            roomPkAo.inviteId = this.inviteId
            RoomPkApi.handleInvitePk(roomPkAo, object : RetrofitCallback<RoomPkInfoMsg>() {
                override fun onSuccess(msg: RoomPkInfoMsg?) {
                    // Acceptance is reported only for a non-null response body; a null body
                    // reports nothing and the countdown keeps running.
                    msg?.run {
                        callBack(true)
                    }
                }

                override fun onError(code: Int, errorMessage: String) {
                    super.onError(code, errorMessage)
                    Toast.makeText(mContext, errorMessage, Toast.LENGTH_SHORT).show()
                    // Every error is shown as a toast, but only this code also ends the invite as
                    // refused; for other errors the countdown keeps going.
                    if (code == 103041073) {
                        callBack(false)
                    }
                }
            })
        }
    }

    /**
     * This tells the listener first and then stops the countdown; it does not hide the view.
     */
    fun callBack(isAgree: Boolean) {
        onPkInviteListener?.agree(isAgree)
        clearInfo()
    }

    /**
     * Stops the countdown without notifying the listener.
     */
    fun clearInfo() {
        disposable?.cancel()
        disposable = null
    }

    /**
     * Gets true on acceptance and false on close, expiry, no stored invite, or the specific error
     * code.
     */
    var onPkInviteListener: OnPkInviteListener? = null
    fun interface OnPkInviteListener {
        fun agree(isAgree: Boolean)
    }
}
