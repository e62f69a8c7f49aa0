/*
 * Lets the anchor choose a room tag in ChooseTagGuideDialog and saves it. The dialog's join
 * callback passes the chosen TopicBean to updateRoomTag. updateRoomTag builds a RoomAo from the
 * current room and the logged-in user and sends it through RoomApi.fetchRoomInfo. On success it
 * closes the dialog and posts a RoomInfoUpdateBean on the default EventBus. On failure the dialog
 * stays open and an error is shown, with one error code getting an alert that offers a settings
 * shortcut.
 */
package com.telritix.quabevo.room.room.anchor_guide

import androidx.fragment.app.FragmentActivity
import com.dordeno.vivashow.library.commonutils.ToastUtils
import com.telritix.quabevo.common.bean.RoomBean
import com.telritix.quabevo.common.user.UserSession
import com.telritix.quabevo.common.widget.AlertDialogs
import com.telritix.quabevo.room.R
import com.telritix.quabevo.room.mine.function.MineFunctions
import com.telritix.quabevo.room.room.RoomManager
import com.telritix.quabevo.room.room.data.Ao.RoomAo
import com.telritix.quabevo.room.room.data.EventBusBean.RoomInfoUpdateBean
import com.telritix.quabevo.room.room.data.TopicBean
import com.telritix.quabevo.room.room.updateinfo.RoomApi
import com.vidstatus.mobile.common.service.RetrofitCallback
import org.greenrobot.eventbus.EventBus

class ChooseTagGuideHelper(val activity: FragmentActivity) {

    /**
     * The dialog is shown before the callback is set. The callback runs with the dialog as
     * receiver, so it can hand itself to updateRoomTag for later dismissal.
     */
    fun showChooseTagDialog() {
        ChooseTagGuideDialog.newInstance().run {
            show(this@ChooseTagGuideHelper.activity.supportFragmentManager, "ChooseTagDialog")
            setJoinCallBack {
                updateRoomTag(it, this)
            }
        }
    }

    fun updateRoomTag(topicBean: TopicBean?, dialog: ChooseTagGuideDialog) {
        // A null topic is ignored and the dialog stays open.
        if (topicBean == null) {
            return
        }
        val roomBean: RoomBean? = RoomManager.getInstance().roomData.roomBean
        val roomAo = RoomAo().apply {
            // The channel name joins roomId and streamType with an underscore. For example, room
            // 1001 with stream type 2 gives "1001_2", and a missing room bean gives "null_null".
            cname = "${roomBean?.roomId}_${roomBean?.streamType}"
            // userId and uid come from different fields of the same registered user's info.
            userId = UserSession.getRegisterBean(activity).userInfo.userId
            roomId = roomBean?.roomId
            uid = UserSession.getRegisterBean(activity).userInfo.id
            title = roomBean?.title
            tag = topicBean.tag
            tagType = topicBean.tagType
        }
        RoomApi.fetchRoomInfo(roomAo, object : RetrofitCallback<Map<*, *>?>() {
            override fun onError(code: Int, msg: String) {
                super.onError(code, msg)
                // no permission to set the room tag
                if (code == 103041102) {
                    // Cancel only closes the alert, while the positive button closes it and opens
                    // mine function 15.
                    AlertDialogs.AlertBuilder(activity)
                        .setMessage(msg)
                        .setNegativeButton(activity.getString(R.string.str_cancel)) { dlg, _ -> dlg.dismiss() }
                        .setPositiveButton(activity.getString(R.string.str_set_now)) { dlg, _ ->
                            dlg.dismiss()
                            MineFunctions.onFunctionClick(activity,15)
                        }
                        .create().show()
                } else {
                    // Any other error code shows the server message as a toast.
                    ToastUtils.showMessage(activity, msg, 0)
                }
            }
            override fun onSuccess(map: Map<*, *>?) {
                ToastUtils.showMessageRes(activity, R.string.str_update_room_tag, 0)
                dialog.dismiss()
                // 广播通知
                RoomInfoUpdateBean().apply {
                    type = 3
                    // Listeners receive upTag as the new tag name, while the request above sent
                    // tag.
                    roomTagName = topicBean.upTag
                    EventBus.getDefault().post(this)
                }
            }
        })
    }
}
