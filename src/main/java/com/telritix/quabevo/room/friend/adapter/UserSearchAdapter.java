/*
 * Shows user search results using BaseListAdapter's item list and click handling.
 * onCreateItemViewHolder inflates the search row, and UserViewHolder finds its avatar, name and
 * sex views. bindItemViewHolder binds only items that are UserInfoBean.
 */
package com.telritix.quabevo.room.friend.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telritix.quabevo.common.user.UserInfoBean;
import com.telritix.quabevo.common.util.ImageLoadUtils;
import com.telritix.quabevo.room.R;

public class UserSearchAdapter extends BaseListAdapter {

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.user_search_item_layout, parent, false);
        return new UserViewHolder(root);
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object object = dataList.get(position);
        if (object instanceof UserInfoBean) {
            UserInfoBean bean = (UserInfoBean) object;
            ((UserViewHolder) holder).bindUser(bean);
        }
    }

    /**
     * Declared as a non-static inner class, so each holder keeps a reference to the adapter that
     * created it.
     */
    public class UserViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv_avatar;
        private TextView tv_name;
        private ImageView sexView;

        public UserViewHolder(View itemView) {
            super(itemView);
            iv_avatar = itemView.findViewById(R.id.user_search_item_avatar);
            sexView = itemView.findViewById(R.id.user_search_item_sex);
            tv_name = itemView.findViewById(R.id.user_search_item_name);
        }

        public void bindUser(UserInfoBean bean) {
            // A null nickname is shown as empty text.
            tv_name.setText(bean.nickname != null ? bean.nickname : "");

            ImageLoadUtils.loadCircleImageWithSizeAlt(iv_avatar, bean.headImg, bean.sex);
            // Sex 0 selects the female icon and any other value selects the male icon. The next
            // line hides the icon when sex is 2, so sex 1 shows the male icon and sex 2 shows
            // nothing.
            sexView.setImageResource(bean.sex == 0 ? R.drawable.live_fill_female_on : R.drawable.live_fill_male_on);
            sexView.setVisibility(bean.sex == 2 ? View.GONE : View.VISIBLE);
        }
    }
}
