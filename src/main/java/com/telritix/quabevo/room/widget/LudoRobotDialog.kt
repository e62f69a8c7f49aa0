/*
 * A dialog that shows a Ludo robot's avatar, name and HTML description, with close and action
 * buttons. Its views are looked up lazily on first use, so they must not be read before
 * afterInject, when the layout exists. onClick ignores taps that come too fast. The action button
 * either enters the robot's room through RoomManager's secret check or, when no user is signed in,
 * opens login.
 */
package com.telritix.quabevo.room.widget

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dordeno.vivashow.library.commonutils.ClickUtils
import com.telritix.quabevo.common.imagegetter.HtmlTextUtils
import com.telritix.quabevo.common.user.UserSession
import com.telritix.quabevo.common.widget.BaseDialog
import com.telritix.quabevo.message.pojo.LudoRobotMsg
import com.telritix.quabevo.room.R
import com.telritix.quabevo.room.RoomNavigator
import com.telritix.quabevo.room.room.RoomManager
import kotlin.LazyThreadSafetyMode
import com.telritix.quabevo.common.gift.ImageLoader
class LudoRobotDialog(context: Context, val robotMsg: LudoRobotMsg) : BaseDialog(context),
    View.OnClickListener {
    /**
     * LazyThreadSafetyMode.NONE does no locking, so these views must only be read on the UI
     * thread.
     */
    val ivClose by lazy(LazyThreadSafetyMode.NONE) { findViewById<ImageView>(R.id.robot_close) }
    val ivAvatar by lazy(LazyThreadSafetyMode.NONE) { findViewById<ImageView>(R.id.robot_avatar) }
    val tvName by lazy(LazyThreadSafetyMode.NONE) { findViewById<TextView>(R.id.robot_name) }
    val tvDesc by lazy(LazyThreadSafetyMode.NONE) { findViewById<TextView>(R.id.robot_desc) }
    val tvAction by lazy(LazyThreadSafetyMode.NONE) { findViewById<TextView>(R.id.robot_action) }


    override fun getLayoutId(): Int {
        return R.layout.dialog_robbot_layout
    }

    override fun afterInject() {
        ImageLoader.loadImage(ivAvatar, robotMsg.headImg)
        tvName.text = robotMsg.nickname
        // A null description is shown as empty text.
        HtmlTextUtils.setText(tvDesc, robotMsg.desc ?: "")
        ivClose.setOnClickListener(this)
        tvAction.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        if (ClickUtils.isFastClick()) {
            return
        }
        when (v?.id) {
            R.id.robot_close -> {
                dismiss()
            }

            R.id.robot_action -> {
                // The dialog is dismissed before the room is entered.
                if (UserSession.hasUserId(mContext)) {
                    dismiss()
                    RoomManager.getInstance().enterRoomWithSecretCheck(mContext as Activity?,
                        "",
                        robotMsg.roomId,
                        robotMsg.streamType ?: 1,
                        robotMsg.needPassword == 1,
                        "Ludo Robot")
                } else {
                    RoomNavigator.openLogin(mContext)
                }
            }
        }
    }
}
