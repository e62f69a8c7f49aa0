package com.telritix.quabevo.room.friend.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.a.a.c_2;
import com.chad.library.a.a.e_2;
import com.telritix.quabevo.common.util.ImageLoadUtils;
import com.telritix.quabevo.common.widget.UserSexOrCountryView;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.friend.data.SortFriendBean;

import java.util.List;

/**
 * Binds SortFriendBean.FriendsBean rows with the name, avatar, age and sex badge, and online tag.
 */
public class SortFriendAdapter extends c_2<SortFriendBean.FriendsBean, e_2> {

	@Override
	protected void convert(e_2 helper, SortFriendBean.FriendsBean item) {
		bindFriendItem(helper, item);
	}

	public SortFriendAdapter(int layoutResId, List data) {
		super(layoutResId, data);
	}

	protected void bindFriendItem(e_2 holder, SortFriendBean.FriendsBean item) {
		holder.a(R.id.tv_name, String.valueOf(item.getNickName()));
		ImageView avatar = holder.jP(R.id.iv_head_pic);
		UserSexOrCountryView sex = holder.jP(R.id.friends_item_sex_and_age);
		ImageLoadUtils.loadCircleImageWithSizeAlt(avatar, item.getHeadImg(), item.getSex());
		// An age of 0 is passed as null so the badge shows no number.
		sex.setAgeAndSex(item.getAge() != 0 ? String.valueOf(item.getAge()) : null, item.getSex());
		// Only an online value of 1 shows the tag. Anything else hides it.
		holder.jP(R.id.user_online_tag).setVisibility(item.getOnLine() == 1 ? View.VISIBLE : View.GONE);
	}
}
