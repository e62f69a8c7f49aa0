/*
 * Collects the gift panel's settings through chained setters, each returning this, such as
 * mode(GIFT_MODE_BOSS).vsId(id).show(). show only asks roomGiftHelper to open the panel, so
 * settings must be made before it. clearConfig resets mode, vsId, room type, default gift and
 * listener, but leaves memberbean and inRoom as they are.
 */
package com.telritix.quabevo.room.gift_new

import androidx.annotation.Keep
import com.telritix.quabevo.room.room.data.MemberBean

/**
 * 显示配置
 */
@Keep
class GiftShowConfig(val inRoom: Boolean, private val roomGiftHelper: RoomGiftHelper) {
    var mode: Int? =
        null
    var vsId: String? =
        null
    var onSendGiftListener: OnSendGiftListener? =
        null
    var memberbean: MemberBean? =
        null //会员对象
    var bagGiftId: String? =
        null//需要默认选中的资源id
    var roomType: Int? = null

    /**
     * 设置默认选中礼物
     */
    fun bagGiftId(giftId: String): GiftShowConfig {
        // The panel reads this id to preselect a gift.
        bagGiftId = giftId
        return this
    }

    /**
     * 是否是赠送会员礼物
     */
    fun isMemberGift(): Boolean {
        // True for mode 3 or 4; a null mode gives false.
        return mode == GIFT_MODE_MEMBER || mode == GIFT_MODE_BOSS_MEMBER
    }


    fun mode(mode: Int): GiftShowConfig {
        this.mode = mode
        return this
    }


    /**
     * 礼物赠送监听
     */
    fun onSendGiftListener(listener: OnSendGiftListener): GiftShowConfig {
        this.onSendGiftListener = listener
        return this
    }

    fun roomType(roomType: Int): GiftShowConfig {
        this.roomType = roomType
        return this
    }

    /**
     * 显示礼物弹框
     */
    fun show() {
        roomGiftHelper.showGiftPanel()
    }

    /**
     * 清空配置
     */
    fun clearConfig() {
        // memberbean is not cleared here, so a member set by an earlier lookup stays.
        vsId = null
        mode = null
        roomType = null
        bagGiftId = null
        onSendGiftListener = null
    }

    fun vsId(vsId: String): GiftShowConfig {
        this.vsId = vsId
        return this
    }

    companion object {
        const val GIFT_MODE_NORMAL = 1

        /**
         * boss在场模式
         */
        const val GIFT_MODE_BOSS = 2

        /**
         * 会员在场模式
         */
        const val GIFT_MODE_MEMBER = 3

        /**
         * BOSS+会员在场
         */
        const val GIFT_MODE_BOSS_MEMBER = 4
    }

}
