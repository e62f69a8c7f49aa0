/*
 * Binds SortFriendBean.FriendsBean rows: nickname, circular avatar, a combined age-and-sex view
 * and an online marker. convert delegates each row to bindFriendItem.
 */
package com.telritix.quabevo.room.friend.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telritix.quabevo.common.util.ImageLoadUtils;
import com.telritix.quabevo.common.widget.UserSexOrCountryView;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.friend.data.SortFriendBean;

import java.util.List;

public class SortFriendAdapter extends BaseQuickAdapter<SortFriendBean.FriendsBean, BaseViewHolder> {

	@Override
	protected void convert(BaseViewHolder helper, SortFriendBean.FriendsBean item) {
		bindFriendItem(helper, item);
	}

	public SortFriendAdapter(int layoutResId, List data) {
		super(layoutResId, data);
	}

	protected void bindFriendItem(BaseViewHolder holder, SortFriendBean.FriendsBean item) {
		holder.setText(R.id.tv_name, String.valueOf(item.getNickName()));
		ImageView avatar = holder.getView(R.id.iv_head_pic);
		UserSexOrCountryView sex = holder.getView(R.id.friends_item_sex_and_age);
		ImageLoadUtils.loadCircleImageWithSizeAlt(avatar, item.getHeadImg(), item.getSex());
		// An age of 0 is passed as null, so the view receives no age text.
		sex.setAgeAndSex(item.getAge() != 0 ? String.valueOf(item.getAge()) : null, item.getSex());
		// The online marker shows only when onLine equals 1; every other value hides it.
		holder.getView(R.id.user_online_tag).setVisibility(item.getOnLine() == 1 ? View.VISIBLE : View.GONE);
	}
}
