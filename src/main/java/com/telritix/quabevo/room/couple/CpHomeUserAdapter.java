/*
 * Lists candidate users for the couple home screen, using each bean's canInvite and position
 * fields to draw a header above the first user of each group and a divider after the invitable
 * group. Each row shows name, age and sex, score and avatar. Taps on the action text, the row and
 * the avatar go to the CpHomeUserClickListener, which may be unset. setUsers swaps in a new list
 * and redraws every row.
 */
package com.telritix.quabevo.room.couple;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telritix.quabevo.common.util.ImageLoadUtils;
import com.telritix.quabevo.common.widget.UserSexOrCountryView;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.couple.bean.CpHomeUserBean;

import java.util.List;

public class CpHomeUserAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<CpHomeUserBean> userList;
    private CpHomeUserClickListener clickListener;

    /**
     * Every holder comes from createItemHolder, so the cast to CpHomeUserViewHolder holds.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItem((CpHomeUserViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public CpHomeUserAdapter(Context context, List<CpHomeUserBean> userList) {
        this.mContext = context;
        this.userList = userList;
    }

    public CpHomeUserViewHolder createItemHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_cp_home, parent, false);
        return new CpHomeUserViewHolder(view);
    }

    /**
     * A null bean leaves the recycled holder exactly as its previous binding set it.
     */
    public void bindItem(final CpHomeUserViewHolder mHolder, int pos) {
        final CpHomeUserBean cpHomeUserBean = userList.get(pos);

        if (cpHomeUserBean != null) {
            // Position 0 marks the first bean of either group, so each group gets one header. The
            // extra invite info block shows only above the non-invitable group. If the invite list
            // is empty, the first like user still gets the like header.
            if (cpHomeUserBean.position == 0) {
                mHolder.becomeCpText.setVisibility(View.VISIBLE);
                mHolder.becomeCpText.setText(cpHomeUserBean.canInvite ? mContext.getString(R.string.str_invite_become_cp) : mContext.getString(R.string.str_my_like));
                mHolder.inviteInfoLayout.setVisibility(cpHomeUserBean.canInvite?View.GONE:View.VISIBLE);
            } else {
                mHolder.becomeCpText.setVisibility(View.GONE);
                mHolder.inviteInfoLayout.setVisibility(View.GONE);
            }


            if (isDividerVisible(pos)) {
                mHolder.becomeCpLine.setVisibility(View.VISIBLE);
            } else {
                mHolder.becomeCpLine.setVisibility(View.GONE);
            }

            mHolder.tv_name.setText(cpHomeUserBean.nickName);
            mHolder.userSexOrCountryView.setAgeAndSex(cpHomeUserBean.age, cpHomeUserBean.sex);
            mHolder.scoreText.setText(String.valueOf(cpHomeUserBean.guardScore));
            ImageLoadUtils.loadCircleImage(mHolder.iv_avatar, cpHomeUserBean.headImg);
            // Listeners are set again on each bind so that a recycled row reports the bean now
            // bound to it, not an earlier one.
            mHolder.actionText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onActionClick(cpHomeUserBean);
                    }
                }
            });
            mHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onItemClick(cpHomeUserBean);
                    }
                }
            });

            mHolder.iv_avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onAvatarClick(cpHomeUserBean);
                    }
                }
            });
        }

    }

    /**
     * The divider closes the invitable group. Before the last row, it shows when this row can be
     * invited and the next cannot. On the last row, it shows when that row can be invited, since
     * the group then runs to the end. Example: [A true, B true, C false] shows it only under B,
     * and [A true, B true] shows it under B as the last row.
     */
    private boolean isDividerVisible(int pos) {
        if (userList.size() - 1 == pos) {
            CpHomeUserBean nextUser = userList.get(pos);
            return nextUser.canInvite;
        }
        if (pos < userList.size() - 1) {
            CpHomeUserBean currentUser = userList.get(pos);
            CpHomeUserBean nextUser = userList.get(pos + 1);
            return currentUser.canInvite && !nextUser.canInvite;
        }
        return false;
    }


    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return userList != null ? userList.size() : 0;
    }


    /**
     * Keeps the given list reference itself and redraws every row.
     */
    public void setUsers(List<CpHomeUserBean> users) {
        this.userList = users;
        notifyDataSetChanged();
    }

    public static class CpHomeUserViewHolder extends RecyclerView.ViewHolder {
        private TextView scoreText;
        private ImageView iv_avatar;//用户头像
        private TextView becomeCpText;//成为cp
        private View becomeCpLine;//线
        private TextView tv_name;//用户名字
        private UserSexOrCountryView userSexOrCountryView;//用户性别和年龄
        private TextView actionText;
        private LinearLayout inviteInfoLayout;

        public CpHomeUserViewHolder(View item) {
            super(item);
            scoreText = item.findViewById(R.id.cp_user_score);
            iv_avatar = item.findViewById(R.id.cp_user_avatar);
            becomeCpText = item.findViewById(R.id.become_cp_tv);
            becomeCpLine = item.findViewById(R.id.become_cp_line);
            tv_name = item.findViewById(R.id.item_cp_home_name);
            userSexOrCountryView = item.findViewById(R.id.item_cp_home_sex_age);
            actionText = item.findViewById(R.id.item_cp_home_action);
            inviteInfoLayout = item.findViewById(R.id.cp_invite_info_layout);
        }
    }

    public void setClickListener(CpHomeUserClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface CpHomeUserClickListener {
        void onActionClick(CpHomeUserBean bean);

        void onItemClick(CpHomeUserBean bean);

        void onAvatarClick(CpHomeUserBean bean);
    }
}
