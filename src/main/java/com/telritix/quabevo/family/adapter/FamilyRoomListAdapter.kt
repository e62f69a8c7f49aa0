/*
 * Binds each RoomBean row of the family room list, setting the tag, title and cover on every bind,
 * hiding the flag image when the room has no national flag, and choosing an online or offline
 * indicator from the room's heat.
 */
package com.telritix.quabevo.family.adapter

import android.widget.ImageView

import com.telritix.quabevo.common.extensions.gone
import com.telritix.quabevo.common.extensions.visible

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telritix.quabevo.common.bean.RoomBean
import com.telritix.quabevo.common.widget.CamdyImageView
import com.telritix.quabevo.family.R

import com.telritix.quabevo.common.gift.ImageLoader

/**
 * @Description: 家族房间列表
 */
class FamilyRoomListAdapter :
    BaseQuickAdapter<RoomBean, BaseViewHolder>(R.layout.fam_item_family_room) {

    override fun convert(helper: BaseViewHolder, item: RoomBean) {
        val hotRoomCover = helper.getView<ImageView>(R.id.hot_room_cover)
        val hotRoomFlag = helper.getView<ImageView>(R.id.hot_room_flag)
        val ivLivingGif = helper.getView<CamdyImageView>(R.id.iv_living_gif)
        helper.setText(R.id.hot_room_tag, item.tag)
        helper.setText(R.id.hot_room_name, item.title)
        ImageLoader.loadImage(hotRoomCover, item.cover )
        //设置国旗
        if (item.nationalFlag.isNullOrEmpty()) {
            // The row is hidden rather than cleared; the else branch makes it visible again, so a
            // recycled row shows a flag only when this room has one.
            hotRoomFlag.gone()
        } else {
            ImageLoader.loadImage(hotRoomFlag, item.nationalFlag )
            hotRoomFlag.visible()
        }
        helper.setText(R.id.hot_room_num, item.heat.toString() )
        // A heat of zero or below counts as offline; heat 5 loads the online drawable through
        // ImageLoader, while heat 0 sets the offline image directly on the view.
        if (item.heat > 0) {
            ImageLoader.loadResource(R.drawable.room_list_on_line, ivLivingGif)
        } else {
            ivLivingGif.setImageResource(R.drawable.room_list_off_line)
        }
    }
}
