/*
 * Lists seats (MicroBean) through BaseQuickAdapter with a holder that keeps the avatar and cover
 * views. convert shows each occupied seat's avatar and shows the cover when isSelect finds that
 * seat's user id in the list given to setSelectMember. Empty seats show a placeholder image with
 * no cover.
 */
package com.telritix.quabevo.room.pk;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.room.data.MemberBean;
import com.telritix.quabevo.room.room.data.MicroBean;

import java.util.List;

import com.telritix.quabevo.common.gift.ImageLoader;

public class PkMicroAdapter extends BaseQuickAdapter<MicroBean, PkMicroAdapter.PkMicroAdapterHolder> {

    /**
     * Null until setSelectMember gets a non-empty list.
     */
    private List<MemberBean> memberBeanList;

    public PkMicroAdapter(List<MicroBean> data) {
        super(R.layout.pk_dialog_micro_item, data);
    }

    @Override
    public void convert(PkMicroAdapterHolder holder, MicroBean item) {
        // A null item leaves the holder's views as they are.
        if (item != null) {
            // A seat counts as occupied only when it has both user info and an avatar URL;
            // isSelect reads userInfo, so it is called only in this branch.
            if (item.userInfo != null && item.userInfo.avatarUrl != null) {
                ImageLoader.loadAvatar(holder.getAvatar(), item.userInfo.avatarUrl);
                if (isSelect(item)){
                    holder.getCover().setVisibility(View.VISIBLE);
                }else {
                    holder.getCover().setVisibility(View.GONE);
                }
            } else {
                holder.getAvatar().setImageResource(R.drawable.battle_no_user);
                holder.getCover().setVisibility(View.GONE);
            }
        }
    }

    public static class PkMicroAdapterHolder extends BaseViewHolder {

        public ImageView avatarView;

        public ImageView coverView;
        public PkMicroAdapterHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.pk_dialog_item_avatar);
            coverView = itemView.findViewById(R.id.pk_dialog_item_cover);
        }

        public ImageView getAvatar() {
            return avatarView;
        }

        public ImageView getCover() {
            return coverView;
        }
    }

    public List<MemberBean> getMemberBeanList() {
        return memberBeanList;
    }

    public void setSelectMember(List<MemberBean> memberBeanList) {
        // A null or empty list is ignored, so the earlier selection stays and cannot be cleared
        // through this method.
        if (memberBeanList != null && memberBeanList.size() > 0) {
            this.memberBeanList = memberBeanList;
            notifyDataSetChanged();
        }
    }

    public boolean isSelect(MicroBean microBean) {
        if (memberBeanList != null && memberBeanList.size() > 0) {
            for (MemberBean bean : memberBeanList) {
                // TextUtils.equals handles null ids; two null ids count as a match.
                if (TextUtils.equals(bean.userId,microBean.userInfo.userId)) {
                    return true;
                }
            }
        }
        return false;
    }
}
