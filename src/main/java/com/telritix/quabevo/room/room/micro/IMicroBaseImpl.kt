/*
 * Maps speaking-volume and emoji chat messages from the room onto seat indices in a shared seat
 * list, leaving the on-screen effect to subclasses through playWave and playSmileEmoj. microSpeak
 * checks every (uid, level) entry against every seat, while microPlayEmoj settles on one seat
 * index first. getMicroData hands out the same list this class reads, so callers see and change
 * one shared list.
 */
package com.telritix.quabevo.room.room.micro

import android.text.TextUtils
import com.dynamicload.framework.context.AppContextHolder
import com.telritix.quabevo.common.user.UserSession
import com.telritix.quabevo.message.pojo.ChatResMessage
import com.telritix.quabevo.room.event.MicroSpeakMessage
import com.telritix.quabevo.room.room.RoomManager
import com.telritix.quabevo.room.room.data.MicroBean
import java.util.concurrent.CopyOnWriteArrayList

abstract class IMicroBaseImpl : IMicro {
    /**
     * Returns the live list, not a copy.
     */
    override fun getMicroData(): MutableList<MicroBean> {
        return microBeanList
    }

    /**
     * Writes copy the backing array, so index-based reads below need no lock.
     */
    protected var microBeanList: MutableList<MicroBean> = CopyOnWriteArrayList()

    override fun microSpeak(
        msgMicroSpeak: MicroSpeakMessage,
        listener: RoomMicroHelper.MicroVoiceListener
    ) {
        val speakSize = msgMicroSpeak.speakCounts.size()
        if (speakSize > 0) {
            for (k in 0 until speakSize) {
                val uid = msgMicroSpeak.speakCounts.keyAt(k)
                val soundLevel = msgMicroSpeak.speakCounts.valueAt(k)
                for (m in microBeanList.indices) {
                    val microBean = microBeanList[m]
                    val memberBean = microBean.userInfo
                    // uid 0 stands for the local user, and a level of 1 or lower is ignored for
                    // it; if the own seat is not occupied (status not 1), leaveMicro is called for
                    // that seat and the scan goes on.
                    if (uid == 0 && microBean.isSelf(RoomManager.getCurrentUserId()) && soundLevel > 1) {
                        //自己
                        if (microBean.status == 1) {
                            playWave(m)
                            RoomManager.getInstance().addMicroNo(m, soundLevel, RoomManager.getCurrentUserId())
                            // Own seat found, stop scanning the seats for this entry
                            break
                        } else {
                            //自己没上麦
                            listener.leaveMicro()
                        }
                    } else {
                        // With no break here, every occupied seat whose uid matches gets a wave
                        // and an addMicroNo entry.
                        if (memberBean != null) {
                            val muid = memberBean.uid
                            if (muid == uid && microBean.status == 1) {
                                val userId = memberBean.userId
                                playWave(m)
                                RoomManager.getInstance()
                                    .addMicroNo(m, soundLevel, userId)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Called with the seat index of each speaking user.
     */
    abstract fun playWave(position: Int)

    override fun microPlayEmoj(chatResMessage: ChatResMessage) {
        // Stays -1 when no seat matches; the loop keeps the last occupied matching seat.
        var index = -1
        for (j in microBeanList.indices) {
            val microBean = microBeanList[j]
            val memberBean = microBean.userInfo
            if (memberBean != null && chatResMessage.uid.toLong() == memberBean.uid.toLong() && microBean.status == 1) {
                index = j
            }
        }
        if (index >= 0) {
            // The local user's own message plays only when asy is 1; messages from others always
            // play.
            if (TextUtils.equals(
                    chatResMessage.userId,
                    UserSession.loadRegisterBean(AppContextHolder.getContext()).userInfo.userId
                )
            ) {
                if (chatResMessage.asy == 1) {
                    playSmileEmoj(index, chatResMessage)
                }
            } else {
                playSmileEmoj(index, chatResMessage)
            }
        }
    }

    abstract fun playSmileEmoj(
        index: Int,
        chatResMessage: ChatResMessage
    )
}
