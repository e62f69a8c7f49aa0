/*
 * Binds each FansFollowBean to a share_friend_item row by loading its head image into the cover
 * and setting its nickname, null giving an empty name. The friends_share button is registered as a
 * child click, so taps on it reach the adapter's item-child click listener.
 */
package com.telritix.quabevo.common.share

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telritix.quabevo.common.R

import com.telritix.quabevo.common.gift.ImageLoader

class ShareFriendAdapter : BaseQuickAdapter<FansFollowBean?, BaseViewHolder>(R.layout.share_friend_item, null) {
    override fun convert(helper: BaseViewHolder, item: FansFollowBean?) {
        // A null item returns early, so a recycled row keeps whatever the previous item set.
        if(item==null){
            return
        }
        val coverView: ImageView = helper.getView(R.id.friends_cover)
        val nameView: TextView = helper.getView(R.id.friends_name)
        val liveView: View = helper.getView(R.id.iv_live_online)
        ImageLoader.loadImage(coverView, item.headImg)

        nameView.text = item.nickName ?: ""

        helper.addOnClickListener(R.id.friends_share)
    }

}
