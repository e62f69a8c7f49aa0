/*
 * Binds one member per row: name, role icon, gender icon and avatar, plus level, room contribution
 * rank, noble badge and gift-invite area where the row layout has those views. The optional views
 * are null-checked, so one adapter can serve layouts that include only some of them.
 */
package com.telritix.quabevo.room.room.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telritix.quabevo.common.widget.UserLevelView;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.room.NobleBadgeUtil;
import com.telritix.quabevo.room.room.RoomManager;
import com.telritix.quabevo.room.room.data.MemberBean;
import com.telritix.quabevo.room.room.rank.RoomRankView;

import java.util.List;

import com.telritix.quabevo.common.gift.ImageLoader;

public class MemberAdapter extends BaseQuickAdapter<MemberBean, BaseViewHolder> {

    public MemberAdapter(int layoutResId, List<MemberBean> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(BaseViewHolder helper, MemberBean item) {
        // A null item leaves the recycled row showing whatever it held before.
        if (item == null) {
            return;
        }
        helper.setText(R.id.iv_invite_username, item.userName);
        ImageView avatarIcon = helper.getView(R.id.iv_member_avatar);
        ImageView sexIcon = helper.getView(R.id.iv_sex_tip);
        ImageView rolIcon = helper.getView(R.id.iv_role_tip);
        // Role codes 0 to 3 each set the icon explicitly. Any other code leaves the icon's
        // visibility and image as the recycled view last had them.
        if (item.identification == 0) {
            rolIcon.setVisibility(View.GONE);
        } else if (item.identification == 1) {
            rolIcon.setVisibility(View.VISIBLE);
            rolIcon.setImageResource(R.drawable.live_room_pop_member_ic);
        } else if (item.identification == 2) {
            rolIcon.setVisibility(View.VISIBLE);
            rolIcon.setImageResource(R.drawable.live_room_member_role_tip);
        } else if (item.identification == 3) {
            rolIcon.setVisibility(View.VISIBLE);
            rolIcon.setImageResource(R.drawable.live_room_pop_admin_ic);
        }
        // Gender 2 hides the icon. Gender 0 picks the female drawable and any other value picks
        // the male one, which is set even when the icon is hidden.
        sexIcon.setVisibility(item.gender == 2 ? View.GONE : View.VISIBLE);
        sexIcon.setImageResource(item.gender == 0 ? R.drawable.live_fill_female_on : R.drawable.live_fill_male_on);
        ImageLoader.loadAvatar(avatarIcon, item.avatarUrl, item.gender);
        UserLevelView userLevelView = helper.getView(R.id.user_level_online_pop);
        if (userLevelView != null) {
            userLevelView.setUserLevel(item.userGrade);
        }

        RoomRankView roomRankView = helper.getView(R.id.room_rank_view);
        if (roomRankView != null) {
            // The rank comes from the room's contribution data, looked up by this member's userId.
            roomRankView.setRoomRank(RoomManager.getInstance().getRoomData().findContributionByUserId(item.userId));
        }

        ImageView nobleImage = helper.getView(R.id.onLine_noble_badge);
        if (nobleImage != null) {
            NobleBadgeUtil.showNobleBadge(nobleImage, item.nobleLevel);
        }

        LinearLayout llInvite = helper.getView(R.id.ll_invite);
        if (llInvite != null) {
            // The invite area and the gift text are shown only when havePickGift is exactly 1.
            helper.setVisible(R.id.ll_invite, item.havePickGift == 1);
            helper.setVisible(R.id.tv_gift_desc, item.havePickGift == 1);
        }
    }


}
