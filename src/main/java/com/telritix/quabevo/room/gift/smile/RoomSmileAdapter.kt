/*
 * Binds each GiftMap to a row of dialog_room_smile_item, showing its goodsDto title and cover
 * image. A row whose goodsDto is missing or has an empty price is blanked instead, so a reused row
 * never keeps the previous gift's text or picture.
 */
package com.telritix.quabevo.room.gift.smile

import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telritix.quabevo.room.R
import com.telritix.quabevo.room.gift.GiftMap

import com.telritix.quabevo.common.gift.ImageLoader
import com.telritix.quabevo.common.util.ImageLoadUtils

class RoomSmileAdapter(giftMaps: List<GiftMap>) :
    BaseQuickAdapter<GiftMap, BaseViewHolder>(R.layout.dialog_room_smile_item, giftMaps) {
    override fun convert(holder: BaseViewHolder, map: GiftMap?) {
        holder.let {
            val coverView: ImageView = it.getView(R.id.smile_cover)
            val titleView: TextView = it.getView(R.id.smile_title)
            map?.let map@{
                val giftBean = map.goodsDto
                // Only gifts with a price are shown
                if (giftBean == null || TextUtils.isEmpty(giftBean.price)) {
                    // Clears this row's title and cover, then returns only from this block.
                    titleView.text = ""
                    ImageLoadUtils.clearImage(coverView)
                    return@map
                }
                titleView.text = map.goodsDto?.title
                // goodsDto was checked for null above, so the !! holds on this path, and only
                // priced gifts reach the image load.
                ImageLoader.load(coverView, map.goodsDto!!.url)
            }
        }
    }
}
