/*
 * Binds each RoomLevel in the list to a room_level_item row, showing its icon from drawableId and
 * its title and limit texts.
 */
package com.telritix.quabevo.room.level.data

import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telritix.quabevo.room.R

class RoomLevelAdapter(data: MutableList<RoomLevel>) : BaseQuickAdapter<RoomLevel, BaseViewHolder>(R.layout.room_level_item, data) {

    /**
     * Rows are recycled, so every view must be set on each call to avoid showing a previous item's
     * values.
     */
    override fun convert(helper: BaseViewHolder, item: RoomLevel) {
        val icon = helper.getView<ImageView>(R.id.room_level_item_icon)
        val title = helper.getView<TextView>(R.id.room_level_item_title)
        val limit = helper.getView<TextView>(R.id.room_level_item_limit)

        icon.setImageResource(item.drawableId)
        title.setText(item.title)
        limit.setText(item.limited)
    }
}
