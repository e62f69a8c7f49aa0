/*
 * Shows a four-column grid of gift entries and sends the tapped one as a room chat message. A tap
 * passes through a price check and a fast-click guard, then builds a type 2600 ChatResMessage
 * carrying the entry's effect, extend type and, for some types, a random result. The message is
 * posted on EventBus2 at once, then serialized and sent with ChatCommentSender. Only after a
 * successful send does it post a GiftSendEvent and call the listener, while the dialog closes
 * right after the request starts.
 */
package com.telritix.quabevo.room.gift.smile

import android.content.Context
import android.text.TextUtils
import androidx.recyclerview.widget.RecyclerView
import com.telritix.quabevo.common.EventBus2
import com.google.gson.Gson
import com.telritix.quabevo.common.user.UserInfoBean
import com.telritix.quabevo.common.user.UserSession
import com.telritix.quabevo.common.widget.BaseCenterDialog
import com.telritix.quabevo.room.room.WrapGridLayoutManager
import com.telritix.quabevo.message.pojo.ChatResMessage
import com.telritix.quabevo.room.R
import com.telritix.quabevo.room.gift.GiftMap
import com.telritix.quabevo.room.room.RoomManager
import com.telritix.quabevo.room.room.chat.ChatCommentSender
import com.telritix.quabevo.room.room.chat.ChatMessageHelper
import com.telritix.quabevo.room.room.chat.ClickGuard
import com.telritix.quabevo.room.room.data.Ao.RoomChatCommentAo
import com.vidstatus.mobile.common.service.RetrofitCallback
import events.GiftSendEvent
import java.util.Random

class RoomSmileDialog(
    context: Context,
    val giftMaps: List<GiftMap>,
    private val userInfo: UserInfoBean?,
    private val sendListener: OnSmileSendListener
) :
    BaseCenterDialog(context) {

    /**
     * Looked up lazily, on first access in setup, instead of during construction.
     */
    private val smileRv by lazy {
        findViewById<RecyclerView>(R.id.smile_rv)
    }

    private val adapter = RoomSmileAdapter(giftMaps)

    override fun getLayoutId(): Int {
        return R.layout.dialog_room_smile
    }

    override fun setup() {
        smileRv.layoutManager = WrapGridLayoutManager(mContext, 4)
        smileRv.adapter = adapter
        // Entries with no goods data or an empty price are ignored, so sendSmile can read goodsDto
        // without a null check.
        adapter.setOnItemClickListener { _, _, position ->
            val giftMap = adapter.data[position] as GiftMap?
            if(giftMap == null || giftMap.goodsDto == null || TextUtils.isEmpty(giftMap.goodsDto.price)){
                return@setOnItemClickListener
            }
            sendSmile(giftMap)
        }
    }

    private fun sendSmile(giftMap: GiftMap) {
        // Repeated taps within the guard's window send nothing.
        if (ClickGuard.isFastClick()) {
            return
        }
        val roomAo = RoomManager.getInstance().roomData.roomInfoRequest
        val sender = ChatCommentSender()
        val ao = RoomChatCommentAo()
        val resMessage = ChatResMessage(1)
        resMessage.msgType = 2600
        resMessage.roomId = roomAo.roomId
        resMessage.effect = giftMap.goodsDto.effect
        resMessage.extendType = giftMap.goodsDto.extendType
        // The sender's own user info is attached before the message is posted or serialized.
        resMessage.setSelfUserInfo()

        // Random result for the interactive emoji, chosen by its extend type
        when (giftMap.goodsDto.extendType) {
            6 -> {
                // Dice-style result from 1 to 6.
                resMessage.result = (Random().nextInt(6) + 1).toString()
            }
            5 -> {
                val random = Random()
                var str = ""
                // Three digits, each from 0 to 8, joined as text, for example "305". Other extend
                // types than 6, 5 and 10 leave result unset.
                for (i in 0..2) {
                    str += random.nextInt(9)
                }
                resMessage.result = str
            }

            10 -> {
                // Result from 1 to 3.
                resMessage.result = (Random().nextInt(3) + 1).toString()
            }
        }

        // Posted locally before the server call, so the sender sees the message whatever the
        // send's outcome.
        EventBus2.getDefault().post(resMessage)
        val resultMsg = ChatMessageHelper.toSendMessage(resMessage)
        resultMsg.asy = 0
        ao.msg = Gson().toJson(resultMsg)
        ao.roomId = roomAo.roomId
        ao.userId = UserSession.getRegisterBean(context).userInfo.userId
        // With a target user, the comment is sent as room type 3 and addressed to that user's app
        // id and user id.
        if (userInfo != null) {
            ao.roomType = 3
            ao.toAppId = userInfo.appId
            ao.toUserId = userInfo.userId
        }
        sender.sendComment(ao, object : RetrofitCallback<Map<*,*>>(){
            override fun onSuccess(map: Map<*,*>?) {
                val event = GiftSendEvent()
                // Uses the session user's id field, not the userId field set on the comment above.
                event.userId = UserSession.getRegisterBean(mContext).userInfo.id
                event.effect = giftMap.goodsDto.effect
                event.extendType = giftMap.goodsDto.extendType
                EventBus2.getDefault().post(event)
                sendListener.onSmileSent()
            }
        })
        // Closes without waiting for the callback; the callback still holds giftMap and the
        // listener.
        dismiss()
    }
}
