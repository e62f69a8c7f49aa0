/*
 * Overlays a RoomChatView on the hosting activity's window and ties it to the soft keyboard:
 * KeyboardObserver shows the view at the keyboard height and dismisses it on hide, and each change
 * is reported to RoomChatListener. The same listener is handed to the view, so sending goes
 * straight to the caller. clear() detaches the overlay.
 */
package com.telritix.quabevo.room.room.chat

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.telritix.quabevo.common.extensions.ViewExtensions
import com.telritix.quabevo.message.pojo.ChatResMessage
import com.telritix.quabevo.room.room.data.EventBusBean.MentionUserBean
import com.telritix.quabevo.room.widget.KeyboardObserver

class RoomChatHelper(
    private val mContext: Context,
    target: View,
    chatListener: RoomChatListener
) {
    /**
     * mContext must be an Activity, or construction throws ClassCastException.
     */
    private val decorView: ViewGroup = (mContext as Activity).window.decorView as ViewGroup
    private val chatView: RoomChatView = RoomChatView(mContext)

    fun mentionSomeone(replyBean: MentionUserBean) {
        chatView.mentionSomeone(replyBean)
    }

    interface RoomChatListener {
        fun keyBoardState(isShow: Boolean, height: Int, text: String)
        fun sendMsg(text: String, mentionList: MutableList<ChatResMessage.QPeople>)
    }

    init {
        // Adding to decorView puts the chat view above all activity content.
        decorView.addView(chatView)
        chatView.setTargetView(target)
        chatView.layoutParams
        KeyboardObserver.observe(
            mContext as Activity,
            object : KeyboardObserver.Listener {
                override fun keyBoardShow(height: Int) {
                    chatView.show(height)
                    chatListener.keyBoardState(true, height, "")
                }

                override fun keyBoardHide(height: Int) {
                    chatView.dismiss()
                    // Only hide passes the typed text; show always passes an empty string.
                    chatListener.keyBoardState(false, height, chatView.getChatText())
                }
            }
        )
        chatView.chatListener = chatListener
    }

    fun clear() {
        // runCatching swallows any failure from release or removal, so clear() never throws.
        runCatching {
            ViewExtensions.releaseView(chatView)
            decorView.removeView(chatView)
        }
    }
}
