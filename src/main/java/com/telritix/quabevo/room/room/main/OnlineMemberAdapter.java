/*
 * Adapter for the online member strip: each MemberBean row shows a circular avatar and a noble
 * badge. updateMembers swaps in a new list and falls back to RoomManager's room data when no list
 * is given.
 */
package com.telritix.quabevo.room.room.main;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telritix.quabevo.common.util.ImageLoadUtils;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.room.NobleBadgeUtil;
import com.telritix.quabevo.room.room.RoomManager;
import com.telritix.quabevo.room.room.data.MemberBean;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class OnlineMemberAdapter extends BaseQuickAdapter {

    OnlineMemberAdapter(int layoutResId, CopyOnWriteArrayList<MemberBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindOnlineMember(helper, (MemberBean) item);
    }

    protected void bindOnlineMember(BaseViewHolder helper, MemberBean memberBean) {
        ImageView avatarView = (ImageView) helper.getView(R.id.iv_room_member_item);
        ImageView ivNoble = (ImageView) helper.getView(R.id.noble_view_icon);
        // A null member leaves the avatar and badge views untouched.
        if (memberBean != null) {
            ImageLoadUtils.loadCircleImageWithSize(avatarView, memberBean.avatarUrl, memberBean.gender);
            NobleBadgeUtil.showNobleBadge(ivNoble,memberBean.nobleLevel);
        }
    }

    /**
     * Synchronized on the adapter, so concurrent calls replace the data one at a time. A null list
     * falls back to the room's own member list, and if room data is also null only a redraw is
     * requested.
     */
    public synchronized void updateMembers(List<MemberBean> members) {
        if (members != null) {
            setNewData(members);
        } else if(RoomManager.getInstance().getRoomData() != null){
            setNewData(RoomManager.getInstance().getRoomData().getMembers());
        }else {
            notifyDataSetChanged();
        }
    }

}
