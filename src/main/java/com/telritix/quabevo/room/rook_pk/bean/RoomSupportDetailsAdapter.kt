/*
 * Binds one Supporter per row of supporter_details_item, filling in rank, nickname, vote count and
 * avatar.
 */
package com.telritix.quabevo.room.rook_pk.bean

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telritix.quabevo.room.R
import com.telritix.quabevo.common.gift.ImageLoader

class RoomSupportDetailsAdapter : BaseQuickAdapter<Supporter, BaseViewHolder>(R.layout.supporter_details_item, null) {
    /**
     * The row views are fetched before the null check, so a null supporter leaves the recycled row
     * showing its earlier values. A null rank or poll sets that text to null through the safe
     * call.
     */
    override fun convert(helper: BaseViewHolder, supporter: Supporter?) {
        val rank = helper.getView<TextView>(R.id.support_rank_sort)
        val nickname = helper.getView<TextView>(R.id.support_rank_name)
        val poll = helper.getView<TextView>(R.id.support_rank_num)
        val headImg = helper.getView<ImageView>(R.id.support_rank_avatar)
        supporter?.run {
            rank.text = this.rank?.toString()
            nickname.text = this.nickname
            poll.text = this.poll?.toString()
            ImageLoader.loadAvatar(headImg, this.headImg)
        }
    }
}
