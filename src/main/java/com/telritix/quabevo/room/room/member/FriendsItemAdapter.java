/*
 * Binds each member to a friend row showing name, avatar, an online marker and an invite button
 * whose look and clickability follow the member's invited flag. Taps on the invite button go to
 * the adapter's item-child click listener, where the owner decides what to do.
 */
package com.telritix.quabevo.room.room.member;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.room.data.MemberBean;

import java.util.List;

import com.telritix.quabevo.common.gift.ImageLoader;

public class FriendsItemAdapter extends BaseQuickAdapter<MemberBean, BaseViewHolder> {
    public FriendsItemAdapter(int layoutRes, List<MemberBean> datas) {
        super(layoutRes, datas);
    }

    @Override
    public void convert(BaseViewHolder helper, MemberBean item) {
        // A null item returns early and leaves the recycled row exactly as it was bound for the
        // previous member.
        if (item == null) {
            return;
        }
        helper.setText(R.id.iv_invite_username, item.userName);
        ImageLoader.loadAvatar((ImageView) helper.getView(R.id.iv_member_avatar), item.avatarUrl, item.gender);
        // Registers the invite button so its taps reach the item-child listener together with the
        // row position.
        helper.addOnClickListener(R.id.tv_invite);
        ((ImageView) helper.getView(R.id.online_tip)).setVisibility(item.onLine == 1 ? View.VISIBLE : View.GONE);
        TextView inviteView = helper.getView(R.id.tv_invite);
        // Both branches set background, clickability and text, so a recycled row never keeps the
        // previous member's state; invited 1 turns the button into a disabled label, and any other
        // value restores a clickable invite button.
        if (item.invited ==1){
            inviteView.setBackgroundResource(R.drawable.live_room_invite_online_330);
            inviteView.setClickable(false);
            inviteView.setText(R.string.str_invited);
        }else {
            inviteView.setBackgroundResource(R.drawable.live_room_chat_guide_send_gift_bg);
            inviteView.setClickable(true);
            inviteView.setText(R.string.str_invite);
        }
    }

}
