/*
 * Renders each TopicBean as a selectable room-tag row showing its tag name, description, income
 * notice and cover image. The row whose tag equals selectTag gets the highlighted background, and
 * the first row in the data shows the hot label.
 */
package com.telritix.quabevo.room.room.anchor_guide

import android.text.TextUtils
import android.widget.ImageView
import android.widget.RelativeLayout
import com.telritix.quabevo.common.extensions.drawable
import com.telritix.quabevo.common.extensions.inVisible
import com.telritix.quabevo.common.extensions.visible
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telritix.quabevo.room.R
import com.telritix.quabevo.room.room.data.TopicBean
import com.telritix.quabevo.common.gift.ImageLoader

class ChooseRoomTagAdapter : BaseQuickAdapter<TopicBean, BaseViewHolder>(R.layout.choose_room_tag_item) {
    /**
     * Compared by text with each item's tag on every bind, so callers must refresh the list after
     * changing it for the highlight to move.
     */
    var selectTag: String = ""

    override fun convert(holder: BaseViewHolder, item: TopicBean) {
        val rl_root = holder.getView<RelativeLayout>(R.id.rl_root)
        val iv_bean = holder.getView<ImageView>(R.id.iv_bean)
        val context = rl_root.context
        // The position comes from indexOf, so with duplicate equal items every copy reports the
        // first copy's index and can show the hot label.
        val position = data.indexOf(item)
        holder.setVisible(R.id.tv_hot, position == 0)
        if (TextUtils.equals(selectTag, item.tag))
            context.drawable(R.drawable.shape_10r_0a25d4d0_1f).also {
                rl_root.background = it
            }
        else
            context.drawable(R.drawable.shape_10r_f5f6f8).also {
                rl_root.background = it
            }

        holder.setText(R.id.tv_room_name, item.tag)

        // A null or empty incomeNotice hides the bean icon and blanks the text, so a recycled row
        // keeps none of its earlier notice.
        if (TextUtils.isEmpty(item.incomeNotice)) {
            iv_bean.inVisible()
            holder.setText(R.id.tv_gift, "")
        } else {
            iv_bean.visible()
            holder.setText(R.id.tv_gift, item.incomeNotice)
        }

        holder.setText(R.id.tv_desc, item.tagDesc)

        val iv_cover = holder.getView<ImageView>(R.id.iv_cover)
        ImageLoader.loadImage(iv_cover, item.tagUrl)
    }
}
