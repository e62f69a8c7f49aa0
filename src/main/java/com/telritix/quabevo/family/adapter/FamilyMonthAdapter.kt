/*
 * Binds one row of a family ranking list from a UserRankBean: rank text, a medal for ranks 1 to 3,
 * family cover, animated head frame, family name and score. The shown text comes from realRank,
 * but the medal is chosen from the numeric rank, so the two fields are read independently.
 */
package com.telritix.quabevo.family.adapter

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.opensource.svgaplayer.SVGAImageView
import com.telritix.quabevo.family.R
import com.telritix.quabevo.family.bean.UserRankBean
import com.telritix.quabevo.common.extensions.gone
import com.telritix.quabevo.common.extensions.visible
import com.telritix.quabevo.common.gift.GiftPlayer
import com.telritix.quabevo.common.gift.ImageLoader

class FamilyMonthAdapter : BaseQuickAdapter<UserRankBean, BaseViewHolder>(
    R.layout.family_month_item,
    null
) {

    override fun convert(holder: BaseViewHolder, bean: UserRankBean?) {
        if (bean == null) {
            return
        }
        val sortNum = holder.getView<TextView>(R.id.sort_num)
        val sortSign = holder.getView<ImageView>(R.id.sort_sign)
        val avatar = holder.getView<ImageView>(R.id.avatar)
        val userName = holder.getView<TextView>(R.id.user_name)
        val expNum = holder.getView<TextView>(R.id.exp_num)
        val avatarFrame = holder.getView<SVGAImageView>(R.id.avatar_frame)
        // Example: rank 2 gets the family_rank2 medal whatever realRank says. Rank 0 or rank 4
        // hides the medal and shows realRank alone.
        sortNum.text = bean.realRank
        // Ranks 1–3 get a medal image. Other ranks show only the text.
        if (bean.rank !in 1..3) {
            sortSign.gone()
        } else {
            sortSign.visible()
            when (bean.rank) {
                1 -> sortSign.setImageResource(R.drawable.family_rank1)
                2 -> sortSign.setImageResource(R.drawable.family_rank2)
                3 -> sortSign.setImageResource(R.drawable.family_rank3)
            }
        }
        ImageLoader.loadImage(avatar, bean.familyCover)
        // GiftPlayer loads the frame into the SVGAImageView using the adapter's mContext. This is
        // separate from the cover, which is loaded into avatar.
        GiftPlayer.loadGift(mContext, bean.familyHeadFrame, avatarFrame)
        userName.text = bean.familyName
        expNum.text = bean.score.toString()
    }
}
