/*
 * Binds a strip of member avatars with noble badges, refreshed through updateData either from a
 * given list or from the room's current members.
 */
package com.telritix.quabevo.room.room.main;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.room.NobleBadgeUtil;
import com.telritix.quabevo.room.room.RoomManager;
import com.telritix.quabevo.room.room.data.MemberBean;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import com.telritix.quabevo.common.gift.ImageLoader;

public class MemberAvatarAdapter extends BaseQuickAdapter<MemberBean, BaseViewHolder> {

    public MemberAvatarAdapter(int layoutResId, CopyOnWriteArrayList<MemberBean> data) {
        super(layoutResId, data);
    }

    /**
     * Synchronized, so callers on different threads run it one at a time. A non-null list replaces
     * the data; null falls back to the room's member list; with no room data it only redraws what
     * it already holds.
     */
    public synchronized void updateData(List<MemberBean> beanList) {
        if (beanList != null) {
            setNewData(beanList);
        } else {
            if (RoomManager.getInstance().getRoomData() != null) {
                setNewData(RoomManager.getInstance().getRoomData().getMembers());
            } else {
                notifyDataSetChanged();
            }
        }
    }

    @Override
    public void convert(BaseViewHolder helper, MemberBean item) {
        ImageView memberIcon = helper.getView(R.id.iv_room_member_item);
        ImageView nobleImage = helper.getView(R.id.noble_view_icon);

        // Null items skip binding, which leaves the recycled views unchanged.
        if (item != null) {
            ImageLoader.loadAvatar(memberIcon, item.avatarUrl, item.gender);
            NobleBadgeUtil.showNobleBadge(nobleImage, item.nobleLevel);
        }
    }


}
