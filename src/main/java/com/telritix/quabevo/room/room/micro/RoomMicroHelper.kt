/*
 * Picks one mic-seat implementation when the room is built, adds its view to the given FrameLayout
 * and forwards seat data, speaking, emoji and boss-pick events to it. The boss-pick and gift-bag
 * calls act only when that implementation is BossMicroImpl; otherwise they do nothing. Before each
 * data update the companion stores the highest or lowest nonzero gift points, by counter state, so
 * isMax and isMin can be checked from anywhere. clear removes the parent's children and releases
 * the boss implementation.
 */
package com.telritix.quabevo.room.room.micro

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import com.quabevo.activitylib.RoomActivityManager
import com.telritix.quabevo.common.user.UserSession
import com.telritix.quabevo.message.pojo.BossPickEndMsg
import com.telritix.quabevo.message.pojo.BossPickInfo
import com.telritix.quabevo.message.pojo.BossPickTimeMsg
import com.telritix.quabevo.message.pojo.ChatResMessage
import com.telritix.quabevo.room.event.MicroSpeakMessage
import com.telritix.quabevo.room.room.RoomManager
import com.telritix.quabevo.room.room.data.MicroBean

class RoomMicroHelper(
    private val mContext: Context,
    private val parent: FrameLayout,
    private val listener: RoomMicroListener
) {
    private var MICRO_MODE: Int = NORMAL_MODE
    private val iMicro: IMicro

    init {
        // The room type is read once here, so a later change of room type does not swap the
        // implementation.
        if (RoomManager.getInstance().isSpecialRoomType()) {
            iMicro = BossMicroImpl(mContext, listener)
            MICRO_MODE = BOSS_MODE
        } else {
            iMicro = NormalMicroHelper(mContext, listener)
            MICRO_MODE = NORMAL_MODE
        }
        // clear later removes every child of parent, not just this view.
        parent.addView(iMicro.contentView)
    }


    companion object {
        /**
         * mode
         */
        const val NORMAL_MODE = 1;
        const val BOSS_MODE = 2;
        /**
         * Data that needs to be stored
         */

        //最大counter积分
        var maxGiftValue: Int = 0
        //最小counter积分
        var minGiftValue: Int = 0


        /**
         * Zero counts as unset, so either side being zero gives false; with maxGiftValue 300, a
         * value of 300 gives true and 0 gives false. The values live in the companion and are
         * shared by all instances.
         */
        fun isMax(giftValue: Int): Boolean {
            return maxGiftValue != 0 && (giftValue != 0) && (maxGiftValue == giftValue)
        }

        fun isMin(giftValue: Int): Boolean {
            return minGiftValue != 0 && (giftValue != 0) && (minGiftValue == giftValue)
        }


    }

    /**
     * 麦井数据更新接口
     * @param microBeans List<MicroBean>
     */
    @Synchronized
    fun updateNewData(microBeans: List<MicroBean>) {
        // Lists of any other size are dropped without touching the stored extremes or the seat
        // views.
        if (microBeans.size != 5 && microBeans.size != 10) {
            return
        }
        // State 1 refreshes only the maximum and state 2 only the minimum; any other state leaves
        // both as they were.
        when (RoomActivityManager.getInstance().counterState) {
            1 -> {
                // If every seat has zero points the filtered list is empty and maxOf throws, which
                // runCatching swallows, keeping the old maximum; points [0, 120, 40, 0, 80] give
                // 120.
                runCatching {
                    maxGiftValue = microBeans.filter {
                        it.giftPoints != 0
                    }.maxOf {
                        it.giftPoints
                    }
                }
            }
            2 -> {
                // Same empty-list handling as above; points [0, 120, 40, 0, 80] give 40.
                runCatching {
                    minGiftValue = microBeans.filter {
                        it.giftPoints != 0
                    }.minOf {
                        it.giftPoints
                    }
                }
            }
        }
        // The extremes are written before this call, so isMax and isMin checks made during the
        // update see the new values.
        iMicro.updateMicroData(microBeans)
    }


    /**
     * Get a specific View instance based on the operating user’s info
     * @param userId String
     * @return View?
     */
    fun getTargetViewByUserId(userId: String, goodsType: String?): View? {
        return iMicro.getTargetViewByUserId(userId, goodsType)
    }

    /**
     * Get all the top images, which can be done when making special effects
     * @return MutableList<View>
     */
    fun getTargetViewList(): MutableList<View> {
        return iMicro.getTargetViewList()
    }


    fun bossPickTimeChange(bossPickTimeMsg: BossPickTimeMsg) {
        if (iMicro is BossMicroImpl) {
            iMicro.bossPickTimeChange(bossPickTimeMsg)
        }
    }

    fun bossPickInfo(bossPickInfo: BossPickInfo) {

        if (iMicro is BossMicroImpl) {
            iMicro.setBossPickInfo(bossPickInfo)

        }
    }

    /**
     * The message content is not read; ending the pick just switches the seats.
     */
    fun bossPickEnd(bossPickInfo: BossPickEndMsg) {

        if (iMicro is BossMicroImpl) {
            iMicro.switchMicro()
        }
    }

    /**
     * 麦位说话
     * @param msgMicroSpeak MsgMicroSpeak
     */
    fun microSpeak(msgMicroSpeak: MicroSpeakMessage, listener: MicroVoiceListener) {
        iMicro.microSpeak(msgMicroSpeak, listener)
    }

    fun getMicroData(): MutableList<MicroBean> {
        return  iMicro.getMicroData()

    }

    /**
     * Real-time effects
     * @param chatResMessage ChatResMessage
     */
    fun microPlayEmoj(chatResMessage: ChatResMessage) {
        // Messages that are not emoji are ignored.
        if (chatResMessage.isEmoji()) {
            iMicro.microPlayEmoj(chatResMessage)
        }
    }

    interface MicroVoiceListener {
        fun leaveMicro()
    }


    /**
     * Remove all micro views from the parent
     */
    fun clear() {
        parent.removeAllViews()
        if (iMicro is BossMicroImpl) iMicro.release()
    }

    fun inBossPick():Boolean {
        // Always false in normal mode.
        return iMicro is BossMicroImpl && iMicro.isInBossPick()
    }

    fun notifyItemChanged(
        orderNo: Int,
        microBean: MicroBean
    ) {

    }

    fun checkBagGift(goodsType: String, senderUserId: String) {
        // Only when the current user sent the gift and goodsType equals "20" is the gift bag
        // queried, and only in boss mode.
        if (TextUtils.equals(UserSession.getUserId(), senderUserId) && TextUtils.equals(
                goodsType,
                "20"
            )) {
            if(iMicro is BossMicroImpl)iMicro.queryGiftBag(true);
        }
    }

    fun notifyDataSetChanged() {

    }
}
