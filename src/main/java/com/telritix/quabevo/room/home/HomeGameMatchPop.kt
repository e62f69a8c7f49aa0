/*
 * Shows a centred picker dialog for home-screen game matching, with three options. The first two
 * options send a match query with game type 0 or 1. When the server returns a room, the dialog
 * closes and the app enters that room through RoomManager. The third option skips the server. It
 * asks for audio permission when the context is a FragmentActivity and then opens the classic Ludo
 * screen. The requesting field is shared between requestGame and the callback so that only one
 * query is in flight at a time.
 */
package com.telritix.quabevo.room.home

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.RelativeLayout
import androidx.fragment.app.FragmentActivity
import com.dordeno.vivashow.library.commonutils.ClickUtils
import com.telritix.quabevo.common.permission.PermissionHelper
import com.telritix.quabevo.common.user.UserSession
import com.telritix.quabevo.common.widget.BaseCenterDialog
import com.telritix.quabevo.room.R
import com.telritix.quabevo.room.home.data.HomeGameAo
import com.telritix.quabevo.room.home.data.HomeGameMatchBean
import com.telritix.quabevo.room.room.RoomManager
import com.telritix.quabevo.room.room.updateinfo.RoomServiceProxy
import com.vidstatus.mobile.common.service.RetrofitCallback
import com.telritix.quabevo.common.toast.ToastUtils2
import org.cocos2dx.javascript.ludo.LudoObject
import com.telritix.quabevo.common.permission.PermissionConstants
class HomeGameMatchPop(context: Context) : BaseCenterDialog(context), View.OnClickListener {
    /**
     * Set when a query starts and cleared only in onFinish, so repeated taps during a pending
     * request are ignored.
     */
    private var requesting = false

    override fun getLayoutId(): Int = R.layout.dialog_home_game_match

    override fun initViews() {
        findViewById<RelativeLayout>(R.id.home_game_match_ludo).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.home_game_match_carrom).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.home_game_match_ludo2).setOnClickListener(this)
    }

    /**
     * type is the gameType sent to the server, where onClick passes 0 for the ludo tile and 1 for
     * the carrom tile.
     */
    fun requestGame(type: Int) {
        if (requesting) return
        requesting = true
        val ao = HomeGameAo().apply {
            userId = UserSession.getUserId()
            gameType = type
        }
        RoomServiceProxy.queryHomeGameMatch(ao, object : RetrofitCallback<HomeGameMatchBean>() {
            override fun onSuccess(bean: HomeGameMatchBean?) {
                // The dialog closes on every successful response, including a null body, before
                // either entering a room or showing a toast.
                dismiss()
                if (bean != null) {
                    // A missing streamType is sent as 1, and needPassword becomes true only when
                    // it equals exactly 1, so any other value enters without a password check.
                    RoomManager.getInstance().enterRoomWithSecretCheck(
                        mContext as Activity,
                        "",
                        bean.roomId,
                        bean.streamType ?: 1,
                        bean.needPassword == 1,
                        "game match"
                    )
                } else {
                    ToastUtils2.show("No active room now")
                }
            }

            override fun onError(code: Int, message: String?) {
                super.onError(code, message)
                ToastUtils2.show(message)
            }

            // Resetting the flag here rather than in onSuccess or onError re-enables requests
            // whatever the outcome of the call.
            override fun onFinish() {
                super.onFinish()
                requesting = false
            }
        })
    }

    override fun onClick(v: View?) {
        // Drops clicks that ClickUtils treats as too close together, in addition to the requesting
        // guard in requestGame.
        if (ClickUtils.isFastClick()) {
            return
        }
        when (v?.id) {
            R.id.home_game_match_ludo -> {
                requestGame(0)
            }

            R.id.home_game_match_carrom -> {
                requestGame(1)
            }

            R.id.home_game_match_ludo2 -> {
                if (mContext is FragmentActivity) {
                    // When permission is refused, the dialog stays open and nothing is launched,
                    // so the user can tap again.
                    PermissionHelper.request(mContext as FragmentActivity, *PermissionConstants.AUDIO) { isGranted ->
                        if (isGranted) {
                            dismiss()
                            LudoObject.openClassiciLudo(mContext)
                        }
                    }
                } else {
                    // Contexts that are not a FragmentActivity cannot host the permission request,
                    // so Ludo opens without asking for audio permission.
                    dismiss()
                    LudoObject.openClassiciLudo(mContext)
                }
            }
        }
    }
}
