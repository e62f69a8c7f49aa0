/*
 * Binds each RecentGiftBean into a list row: the sender's nickname and time as text, the avatar
 * and gift icon loaded by URL through ImageLoader, and taps on the avatar reported as child
 * clicks.
 */
package com.telritix.quabevo.room.supporter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.supporter.bean.RecentGiftBean;

import java.util.List;

import com.telritix.quabevo.common.gift.ImageLoader;

public class RecentGiftAdapter extends BaseQuickAdapter<RecentGiftBean, BaseViewHolder> {

    /**
     * The layout passed in must contain the four view ids that convert looks up.
     */
    public RecentGiftAdapter(int layoutResId, List<RecentGiftBean> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(BaseViewHolder helper, RecentGiftBean item) {
        helper.setText(R.id.item_recent_gift_name, item.nickName);
        helper.setText(R.id.item_recent_gift_time, item.gmtCreate);
        ImageView avatarIv = helper.getView(R.id.recent_gift_avatar);
        ImageView giftIv = helper.getView(R.id.recent_gift_icon);
        ImageLoader.loadAvatar(avatarIv, item.headImg);
        ImageLoader.loadImage(giftIv, item.giftUrl);
        // This is registered on every bind so that the adapter's child-click listener receives
        // taps on the avatar.
        helper.addOnClickListener(R.id.recent_gift_avatar);
    }

}
