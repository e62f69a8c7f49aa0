/*
 * Binds each SortFriendBean.FriendsBean into a list row showing name, avatar, age and sex, and an
 * online marker.
 */
package com.telritix.quabevo.room.friend.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telritix.quabevo.common.widget.UserSexOrCountryView;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.friend.data.SortFriendBean;

import java.util.List;

import com.telritix.quabevo.common.gift.ImageLoader;

public class SortFriendsAdapter extends BaseQuickAdapter<SortFriendBean.FriendsBean, BaseViewHolder> {
    public SortFriendsAdapter(int layoutResId, List<SortFriendBean.FriendsBean> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(BaseViewHolder helper, SortFriendBean.FriendsBean item) {
        helper.setText(R.id.tv_name, String.valueOf(item.getNickName()));
        ImageView ivHeadPic = helper.getView(R.id.iv_head_pic);
        UserSexOrCountryView userSexOrCountryView = helper.getView(R.id.friends_item_sex_and_age);
        // The sex value is passed to the avatar loader as well as to the age view.
        ImageLoader.loadAvatar(ivHeadPic, item.getHeadImg(), item.getSex());
        // An age of 0 is passed as null rather than as the text "0".
        userSexOrCountryView.setAgeAndSex( item.getAge() != 0 ? String.valueOf(item.getAge()) : null,item.getSex());
        // Only an online value of exactly 1 shows the marker; any other value removes it from the
        // layout with GONE.
        helper.getView(R.id.user_online_tag).setVisibility(item.getOnLine() == 1 ? View.VISIBLE : View.GONE);
    }
}
