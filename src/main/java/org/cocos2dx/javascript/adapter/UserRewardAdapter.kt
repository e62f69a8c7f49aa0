/*
 * Fills each user_reward_item row from a received award: the award image goes into reward_cover
 * from goodsUrl, and reward_title shows goodsNum after a plus sign, so a goodsNum of 3 reads +3.
 */
package org.cocos2dx.javascript.adapter

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import org.cocos2dx.javascript.R
import org.cocos2dx.javascript.bean.ActivityJoinBean
import com.telritix.quabevo.common.gift.ImageLoader

class UserRewardAdapter(list : List<ActivityJoinBean.ReceivedAwardsBean>? ) : BaseQuickAdapter<ActivityJoinBean.ReceivedAwardsBean, BaseViewHolder>(R.layout.user_reward_item, list) {
    override fun convert(holder: BaseViewHolder, bean : ActivityJoinBean.ReceivedAwardsBean?) {
        // A null bean returns early, so the row keeps whatever its views already show.
        if(bean == null){
            return
        }
        val cover = holder.getView<ImageView>(R.id.reward_cover)
        val title = holder.getView<TextView>(R.id.reward_title)
        ImageLoader.loadImage(cover, bean.goodsUrl)
        title.text = "+" + bean.goodsNum

    }

}
