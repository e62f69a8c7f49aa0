/*
 * Presents a recommended room host's avatar, nickname, description and age and sex in a dialog
 * that ignores taps outside it. It logs an exposure event once the views are bound. The close
 * button only dismisses. The go button logs two events, asks RoomManager to confirm and join the
 * host's room, then dismisses.
 */
package com.telritix.quabevo.room.widget

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.telritix.quabevo.common.stats.Analytics
import com.telritix.quabevo.common.util.ImageLoadUtils
import com.telritix.quabevo.common.widget.BaseDialog
import com.telritix.quabevo.common.widget.UserSexOrCountryView
import com.telritix.quabevo.room.R
import com.telritix.quabevo.room.room.RoomManager
import org.cocos2dx.javascript.bean.OnlineRoomAnchorBean

class RoomGuideDialog(private val anchorBean: OnlineRoomAnchorBean, context: Context) :
    BaseDialog(context), View.OnClickListener {


    override fun getLayoutId(): Int {
        return R.layout.dialog_room_guide
    }

    override fun afterInject() {
        setCanceledOnTouchOutside(false)
        val avatar = findViewById<ImageView>(R.id.room_guide_avatar)
        val name = findViewById<TextView>(R.id.room_guide_name)
        val desc = findViewById<TextView>(R.id.room_guide_desc)
        val age = findViewById<UserSexOrCountryView>(R.id.room_guide_age)
        val go = findViewById<TextView>(R.id.room_guide_go)
        val close = findViewById<ImageView>(R.id.room_guide_close)
        close.setOnClickListener(this)
        go.setOnClickListener(this)
        name.text = anchorBean.nickname
        desc.text = anchorBean.iconDesc
        // Age is passed as text. For example, age 25 becomes "25", and sex is passed unchanged.
        age.setAgeAndSex(anchorBean.age.toString(), anchorBean.sex)
        ImageLoadUtils.loadRoundedImage(avatar, anchorBean.headImg)
        Analytics.getInstance().logEvent("Quabevo_friendpush_exposure")
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.room_guide_close -> {
                dismiss()
            }
            R.id.room_guide_go -> {
                Analytics.getInstance().logEvent("Quabevo_friendpush_go")
                Analytics.getInstance().logEventOnce("New_enterroom_step3")
                // mContext must be an Activity, or this cast throws ClassCastException.
                // needPassword is a numeric flag: only 1 becomes true.
                RoomManager.getInstance().confirmAndJoinRoom(
                    mContext as Activity, "", anchorBean.roomId, anchorBean.streamType,
                    anchorBean.needPassword == 1, "room_guide"
                )
                // Dismissal follows the join request, so the dialog closes whether or not the join
                // is confirmed.
                dismiss()
            }
        }
    }
}
