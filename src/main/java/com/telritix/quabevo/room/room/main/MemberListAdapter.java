/*
 * Binds MemberBean rows for a member list: each row gets a name, a role icon chosen from the
 * identification code, a gender icon and a circular avatar, plus a level, contribution rank, noble
 * badge and invite area where the row layout has those views. The rank comes from RoomManager's
 * room data, which is read without a null check and so must exist whenever a row with a rank view
 * is bound.
 */
package com.telritix.quabevo.room.room.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telritix.quabevo.common.util.ImageLoadUtils;
import com.telritix.quabevo.common.widget.UserLevelView;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.room.NobleBadgeUtil;
import com.telritix.quabevo.room.room.RoomManager;
import com.telritix.quabevo.room.room.data.MemberBean;
import com.telritix.quabevo.room.room.rank.RoomContributionBean;
import com.telritix.quabevo.room.room.rank.RoomRankView;

import java.util.List;

public class MemberListAdapter extends BaseQuickAdapter {

    public MemberListAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // The adapter is untyped, so every item is cast to MemberBean and any other type would
        // throw ClassCastException.
        bindMemberItem(helper, (MemberBean) item);
    }

    protected void bindMemberItem(BaseViewHolder helper, MemberBean item) {
        // A null item returns at once, leaving the row's text and images as they were.
        if (item == null) return;
        helper.setText(R.id.iv_invite_username, item.userName);
        ImageView avatarView = (ImageView) helper.getView(R.id.iv_member_avatar);
        ImageView ivSex = (ImageView) helper.getView(R.id.iv_sex_tip);
        ImageView ivRole = (ImageView) helper.getView(R.id.iv_role_tip);
        // Codes 1, 2 and 3 each show a different role icon and 0 hides it; any other value leaves
        // the icon's visibility and image as they already were.
        if (item.identification == 0) {
            ivRole.setVisibility(View.GONE);
        } else if (item.identification == 1) {
            ivRole.setVisibility(View.VISIBLE);
            ivRole.setImageResource(R.drawable.live_room_pop_member_ic);
        } else if (item.identification == 2) {
            ivRole.setVisibility(View.VISIBLE);
            ivRole.setImageResource(R.drawable.live_room_member_role_tip);
        } else if (item.identification == 3) {
            ivRole.setVisibility(View.VISIBLE);
            ivRole.setImageResource(R.drawable.live_room_pop_admin_ic);
        }
        // Gender 2 hides the icon; gender 0 gets the female image and every other value the male
        // one.
        ivSex.setVisibility(item.gender != 2 ? View.VISIBLE : View.GONE);
        ivSex.setImageResource(item.gender == 0 ? R.drawable.live_fill_female_on : R.drawable.live_fill_male_on);
        ImageLoadUtils.loadCircleImageWithSizeAlt(avatarView, item.avatarUrl, item.gender);

        UserLevelView ulvLevel = (UserLevelView) helper.getView(R.id.user_level_online_pop);
        // Each optional view below is skipped when getView returns null, so one adapter serves
        // layouts with or without it.
        if (ulvLevel != null) {
            ulvLevel.setUserLevel(item.userGrade);
        }
        RoomRankView roomRankView = (RoomRankView) helper.getView(R.id.room_rank_view);
        if (roomRankView != null) {
            // The member's contribution entry is matched by user id and passed to the rank view as
            // found.
            RoomContributionBean.ContributionBean rank = RoomManager.getInstance().getRoomData().findContributionByUserId(item.userId);
            roomRankView.setRoomRank(rank);
        }
        ImageView nobleLevel = (ImageView) helper.getView(R.id.onLine_noble_badge);
        if (nobleLevel != null) {
            NobleBadgeUtil.showNobleBadge(nobleLevel, item.nobleLevel);
        }
        LinearLayout llInvite = (LinearLayout) helper.getView(R.id.ll_invite);
        if (llInvite != null) {
            // The invite area and the gift description switch visibility together, based on
            // whether havePickGift equals 1.
            helper.setGone(R.id.ll_invite, item.havePickGift == 1);
            helper.setGone(R.id.tv_gift_desc, item.havePickGift == 1);
        }
    }
}
