/*
 * Shows a popup while a PK invite or a PK match is pending, set up from whichever of invite or
 * match is given. A caller drives the countdown through setTimeText and finishCountdown, and calls
 * showTimeout to switch to the timed-out view. Both cancel paths ask for confirmation, call the PK
 * API, and only dismiss and notify the listener after the server reports success. The loading
 * animation starts in showAtLocation only while animate is true. The constructor sets animate to
 * true and finishCountdown clears it.
 */
package com.telritix.quabevo.room.rook_pk.ui

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.telritix.quabevo.common.user.UserSession
import com.telritix.quabevo.common.widget.BasePopup
import androidx.appcompat.app.AlertDialog
import com.telritix.quabevo.room.R
import com.telritix.quabevo.room.rook_pk.getPkState
import com.telritix.quabevo.room.rook_pk.startLoading
import com.telritix.quabevo.room.rook_pk.bean.InvitePkBean
import com.telritix.quabevo.room.rook_pk.bean.RoomPkAo
import com.telritix.quabevo.room.rook_pk.bean.RoomPkMatchBean
import com.telritix.quabevo.room.room.RoomManager
import com.vidstatus.mobile.common.service.RetrofitCallback

import com.telritix.quabevo.room.rook_pk.api.RoomPkApi

import com.telritix.quabevo.common.util.DisplayUtils

//邀请或匹配中
class RoomPkWaitingPop : BasePopup {
    /**
     * When this is null, cancel and confirm events are dropped silently, so it should be set
     * before the user can tap.
     */
    var listener: PkWaitingListener? = null
    /**
     * This is nullable, so showAtLocation compares it with true and treats null the same as false.
     */
    var animate: Boolean? = false
    val invite: InvitePkBean?
    val match: RoomPkMatchBean?

    //等待倒计时
    private val titleView: TextView = mContentView.findViewById(R.id.room_pk_wait_title)
    private val stateView: TextView = mContentView.findViewById(R.id.room_pk_wait_state)
    /**
     * This is public so callers can update the countdown, although setTimeText does the same job.
     */
    val timeView: TextView = mContentView.findViewById(R.id.room_pk_wait_time)
    private val cancelView: TextView = mContentView.findViewById(R.id.room_pk_wait_cancel)
    private val loadingView: ImageView = mContentView.findViewById(R.id.room_pk_wait_loading)

    //倒计时结束 超时未回应  超时未匹配成功
    private val loadLayout: RelativeLayout = mContentView.findViewById(R.id.pk_wait_load_layout)
    private val outMsgView: TextView = mContentView.findViewById(R.id.pk_wait_out_msg)
    private val inviteView: TextView = mContentView.findViewById(R.id.room_pk_wait_invite)

    /**
     * @param invite 邀请
     * @param match  匹配
     */
    constructor(context: Context, invite: InvitePkBean?, match: RoomPkMatchBean?) : super(context, false) {
        this.invite = invite
        this.match = match
        // If both invite and match are non-null, the match block runs second and overwrites the
        // title, state and cancel handler.
        if (invite != null) {
            titleView.text = mContext.getString(R.string.str_inviting__)
            stateView.text = getPkState(invite.pkMode, invite.fireDuration)
            cancelView.setOnClickListener { showCancelInviteDialog(invite.inviteId) }
        }
        if (match != null) {
            titleView.text = mContext.getString(R.string.str_matching__)
            stateView.text = getPkState(match.pkMode, match.fireDuration)
            cancelView.setOnClickListener { showCancelMatchDialog() }
        }
        // This button only becomes visible in showTimeout. An invite reports its own fireDuration
        // and pkMode, while a match reports 0 and -1. If both are present, the listener is called
        // twice.
        inviteView.setOnClickListener {
            dismiss()
            invite?.let { listener?.onPkConfirmed(it.fireDuration, it.pkMode) }
            match?.let { listener?.onPkConfirmed(0, -1) }
        }
        animate = true
        // The height is fixed at 200dp converted to pixels, so 600 px on a screen with density 3.
        height = setHeight()
    }

    override fun getLayoutId(): Int {
        return R.layout.pop_room_pk_wait
    }

    fun setHeight(): Int {
        return DisplayUtils.dp2px(200)
    }

    //取消邀请中
    fun showCancelInviteDialog(inviteId: Long) {
        AlertDialog.Builder(mContext).setTitle(mContext.getString(R.string.str_inviting_a_room))
                .setMessage(mContext.getString(R.string.str_do_you_want_quit_pk))
                .setNegativeButton(mContext.getString(R.string.str_nope)) { di, _ -> di.dismiss() }
                .setPositiveButton(mContext.getString(R.string.str_quit)) { di, _ ->
                    di.dismiss()
                    // The cancel request is built only after the user confirms. The invite is
                    // identified by inviteId.
                    val ao = RoomPkAo()
                    ao.userId = UserSession.getUserId()
                    ao.inviteId = inviteId
                    // On error the message is shown as a toast and the popup stays open. On
                    // success the popup closes and the listener is told.
                    RoomPkApi.cancelInvite(ao, object : RetrofitCallback<Any?>() {
                        override fun onError(code: Int, errorMessage: String) {
                            super.onError(code, errorMessage)
                            Toast.makeText(this@RoomPkWaitingPop.mContext, errorMessage, Toast.LENGTH_SHORT).show()
                        }

                        override fun onSuccess(result: Any?) {
                            dismiss()
                            listener?.onInviteCancelled();
                        }
                    })
                }.create().show()
    }

    //取消匹配中
    fun showCancelMatchDialog() {
        AlertDialog.Builder(mContext).setTitle("Match a room")
                .setMessage(mContext.getString(R.string.str_do_you_want_quit_pk))
                .setNegativeButton(mContext.getString(R.string.str_nope)) { di, _ -> di.dismiss() }
                .setPositiveButton(mContext.getString(R.string.str_quit)) { di, _ ->
                    di.dismiss()
                    val ao = RoomPkAo()
                    ao.userId = UserSession.getUserId()
                    // A match cancel is keyed by the current room id, since there is no invite id.
                    ao.roomId = RoomManager.getInstance().currentRoomId
                    RoomPkApi.cancelPkMatch(ao, object : RetrofitCallback<Any?>() {
                        override fun onError(code: Int, errorMessage: String) {
                            super.onError(code, errorMessage)
                            Toast.makeText(this@RoomPkWaitingPop.mContext, errorMessage, Toast.LENGTH_SHORT).show()
                        }

                        override fun onSuccess(result: Any?) {
                            dismiss()
                            listener?.onMatchCancelled()
                        }
                    })
                }.create().show()
    }

    /**
     * This stops the spinner and clears animate, so a later showAtLocation does not restart it.
     */
    fun finishCountdown() {
        setTimeText("0s")
        loadingView.clearAnimation()
        animate = false
    }

    //超时 无回应
    fun showTimeout() {
        // The loading area and cancel button are swapped for the timeout message and the button
        // handled in the constructor. If both invite and match are null, the message keeps its
        // layout text.
        loadLayout.visibility = View.GONE
        cancelView.visibility = View.GONE
        outMsgView.visibility = View.VISIBLE
        inviteView.visibility = View.VISIBLE
        invite?.let {
            outMsgView.text = "No response from the other side"
        }
        match?.let {
            outMsgView.text = "Matching timed out"
        }
    }

    override fun dismiss() {
        // This guard makes repeated calls harmless, for example a dismiss from a button tap
        // followed by one from an API success.
        if (isShowing) {
            super.dismiss()
        }
    }

    override fun showAtLocation(view: View?, gravity: Int, x: Int, y: Int) {
        super.showAtLocation(view, gravity, x, y)
        // The spinner starts only after the popup is on screen, and only before finishCountdown
        // has run.
        if (animate == true) {
            startLoading(mContext, loadingView)
        }
    }

    fun setTimeText(text: String) {
        timeView.text = text
    }

    /**
     * Cancel callbacks fire only after the server confirms. onPkConfirmed fires from the timeout
     * button with the values described in the constructor.
     */
    interface PkWaitingListener {
        fun onInviteCancelled()
        fun onMatchCancelled()
        fun onPkConfirmed(fireDuration: Long, pkMode: Int)
    }

}
