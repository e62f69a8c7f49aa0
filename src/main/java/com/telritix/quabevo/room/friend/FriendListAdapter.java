/*
 * Binds FriendBean rows for a BaseQuickAdapter list: nickname, circular avatar and a sex icon.
 * convert delegates each row to bindFriendItem, which is protected so a subclass can change the
 * binding for every row.
 */
package com.telritix.quabevo.room.friend;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telritix.quabevo.common.util.ImageLoadUtils;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.friend.data.FriendBean;

import java.util.List;

class FriendListAdapter extends BaseQuickAdapter<FriendBean, BaseViewHolder> {

    @Override
    protected void convert(BaseViewHolder helper, FriendBean item) {
        bindFriendItem(helper, item);
    }

    public FriendListAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }

    protected void bindFriendItem(BaseViewHolder holder, FriendBean item) {
        // String.valueOf turns a null nickname into the text "null" rather than throwing.
        holder.setText(R.id.tv_name, String.valueOf(item.getNickName()));
        ImageView avatar = holder.getView(R.id.iv_head_pic);
        ImageView sex = holder.getView(R.id.friends_item_sex);
        ImageLoadUtils.loadCircleImageWithSizeAlt(avatar, item.getHeadImg(), item.getSex());
        // 1 - male, 0 - female, otherwise hidden
        if (item.getSex() == 1) {
            sex.setVisibility(View.VISIBLE);
            sex.setImageResource(R.drawable.firends_icon_male);
        } else if (item.getSex() == 0) {
            sex.setVisibility(View.VISIBLE);
            sex.setImageResource(R.drawable.firends_icon_female);
        } else {
            // Any other code, such as 2, hides the icon, and GONE also frees the space it took.
            sex.setVisibility(View.GONE);
        }
    }
}
