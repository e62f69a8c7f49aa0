/*
 * Gift-panel helper that picks which gift starts selected in each tab and opens the gift dialog.
 * The companion holds the user's bag of props, shared by every helper instance, and refreshes it
 * through an account-properties request. Instance methods copy hot, event and box lists from
 * RoomManager, mark one entry selected (a boss gift may take the selection in type-two rooms), and
 * keep each list for getGiftForTab. showGiftPanel opens the dialog, taking a reflective
 * private-room path for RoomSecretActivity with roomType 3.
 */
package com.telritix.quabevo.room.gift_new

import android.content.Context

import com.telritix.quabevo.room.purchase.data.PurchaseRequests

import com.blankj.utilcode.util.ReflectUtils
import com.telritix.quabevo.common.user.UserInfoBean
import com.telritix.quabevo.common.user.UserSession
import com.telritix.quabevo.room.R
import com.telritix.quabevo.room.gift.GiftBean
import com.telritix.quabevo.room.gift.GiftMap
import com.telritix.quabevo.room.purchase.data.AccountAo
import com.telritix.quabevo.room.room.PropBean
import com.telritix.quabevo.room.room.RoomManager
import com.telritix.quabevo.room.room.data.PropDetailBean
import com.telritix.quabevo.room.room.secret.RoomSecretActivity

import com.vidstatus.mobile.common.service.RetrofitCallback

import com.dynamicload.framework.context.AppContextHolder

// 一些简单的礼物操作
class RoomGiftHelper(private val mContext: Context, private val bossGiftAllowed: Boolean) {

    companion object {
        /**
         * Null means the bag has not been loaded yet, while an empty list means it loaded with no
         * props.
         */
        var propDetailList: List<PropDetailBean>? = null
        /**
         * Written only in queryGiftBag, from the selection held just before a reload.
         */
        var selectedPropId: String? = null

        fun hasBossGift(): Boolean {
            return propDetailList?.any {
                it.isBossGift()
            } ?: false
        }

        /**
         * Runs block once the bag is loaded: at once when it already is, else after the fetch.
         */
        fun runWhenReady(block: () -> Unit) {
            if (propDetailList != null) {
                block()
            } else {
                // A fetch that fails or returns null data never runs block.
                queryGiftBag(Runnable { block() })
            }
        }

        /**
         * The prop that was selected before the last bag reload, to select it again.
         */
        fun defaultPropId(): String? {
            return selectedPropId
        }

        /**
         * 查询背包礼物
         */
        fun queryGiftBag(runnable: Runnable?) {
            // Saves the current selection before the list is replaced, so defaultPropId can
            // restore it after the reload.
            propDetailList?.let {
                val bean = it.find {
                    it.isSelected
                }
                bean?.let {
                    selectedPropId = it.propId
                }
            }
            val ao = AccountAo().apply {
                category = 2
                userId = UserSession.getUserId()
                queryFlag = 0
            }
            PurchaseRequests.getAccountProperties(ao, object : RetrofitCallback<PropBean?>() {
                override fun onSuccess(data: PropBean?) {
                    // Null data keeps the old list and skips the runnable.
                    data?.apply {
                        propDetailList = propDetails

                        runnable?.run()
                    }
                }
            })
        }
    }

    // 如果本地有当前礼物，表示选中的是本地已拉取过的某个背包道具
    fun selectPropById(propId: String?): List<PropDetailBean>? {
        // Before the first load this starts a fetch and returns null; the selection below runs
        // only on a later call.
        if (propDetailList == null) {
            queryGiftBag(null)
        } else if (propDetailList?.isNotEmpty() == true) {
            // 默认选中第一个道具
            propDetailList?.forEach {
                it.isSelected = false
            }
            // The first prop is the fallback. A matching propId takes the selection, else the
            // first boss gift does in a type-two room with boss gifts allowed. Example: with [A,
            // B(boss)], a null propId and boss gifts allowed in a type-two room, B ends selected
            // and A is cleared.
            propDetailList!![0].isSelected = true

            var hasPropId = false
            // hasPropId turns true for any non-null id, even one that matches nothing, so an
            // unknown id keeps the first prop and skips the boss-gift choice.
            propId?.let {id->
                hasPropId = true
                propDetailList?.firstOrNull {
                    it.propId == id
                }?.let {
                    it.isSelected = true
                    if (it != propDetailList!![0]) {
                        propDetailList!![0].isSelected = false
                    }
                }
            }
            if (!hasPropId) {
                if (bossGiftAllowed) {
                    if (RoomManager.getInstance().isTypeTwoRoom) {
                        val any = propDetailList?.find {
                            return@find it.isBossGift()
                        }
                        any?.let {
                            any.isSelected = true
                            if (it != propDetailList!![0]) {
                                //把默认选中的第一个设置为不被选中
                                propDetailList!![0].isSelected = false
                            }
                        }
                    }
                }
            }
        }
        // Returns the shared companion list itself, with its isSelected flags changed in place.
        return propDetailList
    }

    /**
     * The lists last stored by the load methods; getGiftForTab reads the selected entry from them.
     */
    var hotGifts: List<GiftMap>? = null
    var eventGifts: List<GiftMap>? = null
    var boxGifts: List<GiftMap>? = null


    fun loadEventGifts(): List<GiftMap>? {
        val giftEvents = RoomManager.getInstance().getGiftMapsEvents(1)
        // An empty list returns early without being stored, so eventGifts keeps its earlier value.
        if (giftEvents.size==0) return giftEvents

        giftEvents[0].isSelected = true
        eventGifts = giftEvents
        return giftEvents
    }

    fun loadHotGifts(): List<GiftMap>? {
        val giftMaps = RoomManager.getInstance().getGiftMaps(1)
        if (giftMaps.size==0) return giftMaps
        // Boss gifts are dropped unless boss gifts are allowed and the room is type two; the
        // iterator removes them from giftMaps itself.
        if(!bossGiftAllowed || !RoomManager.getInstance().isTypeTwoRoom){
            val iterator = giftMaps.iterator()
            while (iterator.hasNext()) {
                val next = iterator.next()
                next?.goodsDto?.apply {
                    if(isBossGift){
                        iterator.remove()//移除boss礼物
                    }
                }
            }
            // Removing boss gifts can empty the list, hence the size check.
            if(giftMaps.size > 0) {
                giftMaps[0].isSelected = true
            }
        }else{
            // The first boss gift, if any, takes the selection from the first entry. Example: [X,
            // Y(boss), Z] ends with only Y selected.
            giftMaps[0].isSelected = true
            val bossGift = giftMaps.find {
                it.goodsDto.isBossGift
            }
            if(bossGift ==null){
                hotGifts = giftMaps
                return giftMaps
            }
            bossGift.isSelected = true
            if(bossGift!= giftMaps[0]){
                //这里把默认选中的第一个设置为不被选中
                giftMaps[0].isSelected = false
            }
        }

        hotGifts = giftMaps
        return giftMaps
    }

    fun loadBoxGifts(): List<GiftMap>? {
        val roomGiftMap = RoomManager.getInstance().getGiftMapsRoom(1)
        if (roomGiftMap.size==0) return roomGiftMap

        roomGiftMap[0].isSelected = true
        boxGifts = roomGiftMap
        return roomGiftMap
    }

    fun getGiftForTab(tabText: String): GiftBean? {
        // Tabs are matched by their localized label text, so a label that matches none of the
        // three falls through to the bag branch.
        if (tabText == AppContextHolder.getContext().getString(R.string.str_hot)) {
            return hotGifts?.find {
                it.isSelected
            }?.goodsDto
        } else if (tabText == AppContextHolder.getContext().getString(R.string.str_box)) {
            return boxGifts?.find {
                it.isSelected
            }?.goodsDto
        } else if (tabText == AppContextHolder.getContext().getString(R.string.str_events)) {
            return eventGifts?.find {
                it.isSelected
            }?.goodsDto
        } else {
            // 来自背包的礼物
            propDetailList?.forEach {
                if (it.isSelected) {
                    val goodsDto = GiftBean()
                    goodsDto.id = it.propId
                    goodsDto.extendType = it.giftExtendType
                    goodsDto.subType = it.giftSubType
                    goodsDto.entrance = 0
                    return goodsDto
                }
            }
        }
        return null
    }

    /**
     * Built once per helper and handed this instance, which both the config and the dialog
     * receive.
     */
    val showConfig: GiftShowConfig = GiftShowConfig(bossGiftAllowed, this@RoomGiftHelper)
    private val giftDialog: GiftDialog = GiftDialog(mContext, this@RoomGiftHelper)

    /**
     * 显示礼物面板
     */
    fun showGiftPanel() {
        // Private-room path, taken only when the host is RoomSecretActivity and roomType is 3. It
        // reads that activity's userInfoBean field by reflection and opens the dialog in mode 3
        // with that user's id.
        if (mContext is RoomSecretActivity) {
            val roomType = RoomManager.getInstance().roomData.roomInfoRequest.roomType
            if (roomType != null) {
                if (roomType == 3) {
                    try {
                        val userInfoBean = ReflectUtils.reflect(mContext).field("userInfoBean")
                            .get<UserInfoBean?>()
                        userInfoBean?.apply {
                            showConfig.mode(3)
                                .roomType(3)
                                .vsId(id.toString())
                            giftDialog.show()
                        }
                    } catch (e: Exception) {
                    }
                    return
                }
            }
        }
        // Elsewhere, a bag gift id in the config opens the dialog on that bag gift, and otherwise
        // the plain panel opens.
        val bagGiftId = showConfig.bagGiftId
        if (bagGiftId != null) {
            giftDialog.showWithBagGift(bagGiftId.toString())
        } else {
            giftDialog.show()
        }
    }
}
