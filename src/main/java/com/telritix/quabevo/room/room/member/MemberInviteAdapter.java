/*
 * Binds member rows for an invite list, showing name, circular avatar, online marker and an invite
 * button. The button's click is registered as a child click through the adapter, so the host
 * handles invites with the library's item-child listener.
 */
package com.telritix.quabevo.room.room.member;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telritix.quabevo.common.util.ImageLoadUtils;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.room.data.MemberBean;

import java.util.List;

public class MemberInviteAdapter extends BaseQuickAdapter<MemberBean, BaseViewHolder> {

    public MemberInviteAdapter(int layoutResId, List<MemberBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, MemberBean item) {
        bindMember(holder, item);
    }

    protected void bindMember(BaseViewHolder holder, MemberBean item) {
        // Null entries leave the recycled view as it was, showing the previous row's content.
        if (item == null) return;
        holder.setText(R.id.iv_invite_username, item.userName);
        ImageView avatarImage = holder.getView(R.id.iv_member_avatar);
        ImageLoadUtils.loadCircleImageWithSizeAlt(avatarImage, item.avatarUrl, item.gender);
        // Routes invite-button taps to the adapter's child-click listener, with the row position,
        // instead of the item click.
        holder.addOnClickListener(R.id.tv_invite);
        ImageView onlineTip = holder.getView(R.id.online_tip);
        TextView inviteTv = holder.getView(R.id.tv_invite);

        // Only onLine == 1 shows the marker, so any other value hides it.
        onlineTip.setVisibility(item.onLine == 1 ? View.VISIBLE : View.GONE);

        // invited == 1 shows the invited label, a different background and a non-clickable button.
        // Any other value restores the clickable invite state, which recycled rows need.
        if (item.invited == 1) {
            inviteTv.setBackgroundResource(R.drawable.live_room_invite_online_330);
            inviteTv.setClickable(false);
            inviteTv.setText(R.string.str_invited);
        } else {
            inviteTv.setBackgroundResource(R.drawable.live_room_chat_guide_send_gift_bg);
            inviteTv.setClickable(true);
            inviteTv.setText(R.string.str_invite);
        }
    }
}
