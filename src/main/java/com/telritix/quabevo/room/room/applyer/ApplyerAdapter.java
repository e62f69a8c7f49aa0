/*
 * Binds seat-application records into list rows, showing each applicant's 1-based place, name,
 * noble badge, avatar, age and sex, and user level. Rows for boss-seat applications get an extra
 * background and sign, and a different agree icon. The agree and refuse buttons are shown only
 * when the shared room data from RoomManager says the current user is an admin or owner. Taps on
 * those buttons go to the one listener registered through the setter.
 */
package com.telritix.quabevo.room.room.applyer;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telritix.quabevo.common.widget.UserLevelView;
import com.telritix.quabevo.common.widget.UserSexOrCountryView;
import com.telritix.quabevo.message.pojo.ApplyerDetailData;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.room.NobleBadgeUtil;
import com.telritix.quabevo.room.room.RoomManager;

import java.util.List;

import com.telritix.quabevo.common.gift.ImageLoader;

public class ApplyerAdapter extends BaseQuickAdapter<ApplyerDetailData, BaseViewHolder> {
    /**
     * Null until the setter is called; taps made while it is null are dropped.
     */
    private OnApplyActionListener onItemChildClickListener;

    public interface OnApplyActionListener {
        void onAgree(ApplyerDetailData item, int position);

        void onRefuse(ApplyerDetailData item, int position);
    }

    public ApplyerAdapter(@LayoutRes int layoutResId, @Nullable List<ApplyerDetailData> data) {
        super(layoutResId, data);
    }

    /**
     * Every visibility, text and image is set in both branches because row holders are reused, so
     * a row must not keep values from the applicant it showed before.
     */
    @Override
    public void convert(BaseViewHolder helper, ApplyerDetailData item) {
        // A null record returns before any view is touched.
        if (item == null) {
            return;
        }
        View bossBgView = helper.getView(R.id.boss_bg_view);
        TextView bossSignView = helper.getView(R.id.boss_sign);
        TextView appApplyIndex = helper.getView(R.id.tv_applyer_index);
        TextView appApplyName = helper.getView(R.id.tv_applyer_item_name);
        ImageView appItemNoble = helper.getView(R.id.applyer_item_noble);
        ImageView appItemAvatar = helper.getView(R.id.applyer_item_avatar);
        UserSexOrCountryView appItemAge = helper.getView(R.id.tv_applyer_age);
        UserLevelView appItemLevel = helper.getView(R.id.applyer_user_level);
        ImageView appItemAgree = helper.getView(R.id.iv_applyer_agree);
        ImageView appItemRefuse = helper.getView(R.id.iv_applyer_refuse);
        if (item.isBossSeat()) {
            bossBgView.setVisibility(View.VISIBLE);
            bossSignView.setVisibility(View.VISIBLE);
        } else {
            bossBgView.setVisibility(View.GONE);
            bossSignView.setVisibility(View.GONE);
        }

        // Converts the zero-based adapter position to a displayed place, so position 0 shows "1".
        appApplyIndex.setText("" + (helper.getAdapterPosition() + 1));
        appApplyName.setText(item.nickname != null ? item.nickname : "");
        NobleBadgeUtil.showNobleBadge(appItemNoble, item.nobleLevel);
        // A null or empty avatar URL clears the image instead of leaving the previous applicant's
        // picture.
        if (!TextUtils.isEmpty(item.headImg)) {
            ImageLoader.load(appItemAvatar, item.headImg);
        } else {
            appItemAvatar.setImageDrawable(null);
        }
        appItemAge.setAgeAndSex(item.age, item.gender);
        appItemLevel.setUserLevel(item.userGrade);
        // Reads permission from the shared room state at bind time, so a role change only shows
        // once rows are bound again.
        if (RoomManager.getInstance().getRoomData().isAdminOrOwner()) {
            appItemAgree.setVisibility(View.VISIBLE);
            appItemRefuse.setVisibility(View.VISIBLE);
            if (item.isBossSeat()) {
                appItemAgree.setImageResource(R.drawable.applyer_agree_boss);
            } else {
                appItemAgree.setImageResource(R.drawable.applyer_agree);
            }
        } else {
            appItemAgree.setVisibility(View.GONE);
            appItemRefuse.setVisibility(View.GONE);
        }
        // Position is read when the tap happens, not when the row was bound, so it follows later
        // moves; it is -1 if the row has left the adapter.
        appItemAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemChildClickListener != null) {
                    onItemChildClickListener.onAgree(item, helper.getAdapterPosition());
                }
            }
        });
        appItemRefuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemChildClickListener != null) {
                    onItemChildClickListener.onRefuse(item, helper.getAdapterPosition());
                }
            }
        });
    }

    /**
     * Replaces any earlier listener; passing null stops forwarding taps.
     */
    public void setOnItemChildClickListener(OnApplyActionListener onItemChildClickListener) {
        this.onItemChildClickListener = onItemChildClickListener;
    }
}
