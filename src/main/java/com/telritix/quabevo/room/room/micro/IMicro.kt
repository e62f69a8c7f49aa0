package com.telritix.quabevo.room.room.micro

import android.view.View
import com.telritix.quabevo.message.pojo.ChatResMessage
import com.telritix.quabevo.room.event.MicroSpeakMessage
import com.telritix.quabevo.room.room.data.MicroBean

/**
 * A seat grid shown by RoomMicroHelper: the normal grid (NormalMicroHelper) or the boss grid
 * (BossMicroImpl).
 */
interface IMicro {
    val contentView: View

    fun updateMicroData(microBeans: List<MicroBean>)

    fun getTargetViewByUserId(userId: String, goodsType: String?): View?

    fun getTargetViewList(): MutableList<View>

    fun microSpeak(msgMicroSpeak: MicroSpeakMessage, listener: RoomMicroHelper.MicroVoiceListener)

    fun getMicroData(): MutableList<MicroBean>

    fun microPlayEmoj(chatResMessage: ChatResMessage)
}
