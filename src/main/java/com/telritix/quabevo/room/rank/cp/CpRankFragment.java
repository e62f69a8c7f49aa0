/*
 * Shows one couple ranking (day, week or month, set by the listType argument) as a
 * swipe-refreshable list, plus a bottom row for the team returned as teamInfo. afterInject wires
 * the list, the radio group and the refresh gesture, then loads once. Every load goes through
 * refreshData, which fills the adapter with the ranked rows and hands teamInfo to refreshBootom.
 * The radio group and the swipe gesture both turn the checked button into the request's timeType:
 * 1 for the current period and 0 for the previous one. Member order is reversed for display in
 * rows and bottom row alike, and the click handlers pick members to match.
 */
package com.telritix.quabevo.room.rank.cp;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telritix.quabevo.common.base.BaseFragment;
import com.telritix.quabevo.common.user.UserSession;
import com.telritix.quabevo.common.util.ImageLoadUtils;
import com.telritix.quabevo.common.widget.WrapContentLinearLayoutManager;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.RoomNavigator;
import com.telritix.quabevo.room.rank.RankRequests;
import com.telritix.quabevo.room.room.rank.RoomContributionAo;
import com.telritix.quabevo.room.utils.DateUtils;
import com.telritix.quabevo.room.widget.CustomSwipeRefreshLayout;
import com.vidstatus.mobile.common.service.RetrofitCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CpRankFragment extends BaseFragment implements View.OnClickListener{
    //0:日榜，1:周榜，2:月榜
    private int listType;

    private RecyclerView recyclerView;

    private CpRankAdapter adapter;

    private TextView tv_update_time;

    private RadioGroup radioGroup;

    private View view;

    private CustomSwipeRefreshLayout mSwipeRefreshLayout;

    private FrameLayout fl_content;//底部自己排名容器
    /**
     * Inflated once in afterInject from the same layout as the list rows, and re-attached to
     * fl_content on every load, so the row view ids can be looked up on it.
     */
    private View footView;//底部布局

    //创建fragment
    public static Fragment newInstance(int position) {
        // The position becomes the listType argument, which afterInject and dealTodayOrYesterday
        // both read back; CpRankFragments passes 0, 1 and 2.
        CpRankFragment fragment = new CpRankFragment();
        Bundle args = new Bundle();
        args.putInt("listType", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_cp_rank;
    }

    @Override
    protected void afterInject(View view) {
        super.afterInject(view);
        this.view = view;
        // Relies on the arguments stored by newInstance; the value is sent unchanged as the
        // request's listType.
        listType = getArguments().getInt("listType");

        tv_update_time = view.findViewById(R.id.tv_update_time);
        recyclerView = view.findViewById(R.id.recyclerView);

        fl_content = view.findViewById(R.id.fl_content);

        adapter = new CpRankAdapter(null);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(mContext));
        // bindToRecyclerView must come before setEmptyView, because the layout-id overload
        // inflates the empty view against the bound RecyclerView; the empty view shows whenever
        // the data list is empty, including the initial null data.
        adapter.bindToRecyclerView(recyclerView);
        adapter.setEmptyView(R.layout.haya_room_rank_empty);

        // Inflated with no parent so refreshBootom can attach it to fl_content itself.
        footView = View.inflate(mContext, R.layout.item_cp_rank, null);

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                // The bean's teamMemberDetails is still in server order here because fillItem
                // reverses only a copy, so index 1 is the member shown on the left.
                CpContributionBean.TeamBean teamBean = (CpContributionBean.TeamBean) adapter.getData().get(position);

                if (teamBean != null) {

                    List<CpContributionBean.TeamBean> teamMemberDetails = teamBean.teamMemberDetails;
                    if(teamMemberDetails != null && teamMemberDetails.size() > 1) {

                        // Rows show the members reversed, so the second member is tied to iv_head_pic and
                        // the first to iv_head_pic_2; the couple home opens with the second member's userId.
                        CpContributionBean.TeamBean man = teamMemberDetails.get(1);
                        CpContributionBean.TeamBean woman = teamMemberDetails.get(0);

                        // Only the three views registered in fillItem are delivered here; an id
                        // matching none of them does nothing.
                        if (view.getId() == R.id.iv_head_pic) {
                            RoomNavigator.openUserProfile(mContext,String.valueOf(man.uid));
                        } else if (view.getId() == R.id.iv_head_pic_2) {

                            RoomNavigator.openUserProfile(mContext,String.valueOf(woman.uid));
                        } else if (view.getId() == R.id.iv_heart) {

                            RoomNavigator.openCoupleHome(mContext, man.userId);
                        }
                    }
                }
            }
        });

        // Must run before radioGroup is read below, since this call is what assigns that field; it
        // also installs the listener that reloads on a period change.
        dealTodayOrYesterday(view);

        //设置更新时间
        tv_update_time.setText(DateUtils.getUpdateTimeText());

        // The current-period button maps to timeType 1, and anything else, including no checked
        // button, maps to 0, the same mapping the radio listener uses.
        int type = radioGroup.getCheckedRadioButtonId() == R.id.rb_today ? 1 : 0;
        //加载数据
        refreshData(type);

        mSwipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        mSwipeRefreshLayout.setColorSchemeColors(Color.parseColor("#25D4D0"));
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is cleared in refreshData's onFinish.
                mSwipeRefreshLayout.setRefreshing(true);

                int type = radioGroup.getCheckedRadioButtonId() == R.id.rb_today ? 1 : 0;
                //加载数据
                refreshData(type);
            }
        });
    }


    /**
     * Fills the bottom row from teamInfo with the same rank styling as fillItem, but with its own
     * background and without copying the member list. The container is hidden first and shown only
     * when teamInfo has at least two members, so a team with zero or one member shows no bottom
     * row.
     */
    private void refreshBootom(CpContributionBean.TeamBean teamInfo) {

        //底部容器
        fl_content.removeAllViews();
        // removeAllViews detaches footView from the previous load, which addView needs, since
        // adding a view that already has a parent throws IllegalStateException.
        fl_content.addView(footView);
        ConstraintLayout ll_item_rank = footView.findViewById(R.id.ll_item_rank);
        ll_item_rank.setBackgroundResource(R.drawable.shape_10r_fae5f4);

        fl_content.setVisibility(View.GONE);
        List<CpContributionBean.TeamBean> teamMemberDetails = teamInfo.teamMemberDetails;
        if(teamMemberDetails != null && teamMemberDetails.size() > 1) {
            //reverse
            Collections.reverse(teamMemberDetails);
            fl_content.setVisibility(View.VISIBLE);

            ImageView iv_bg1 = footView.findViewById(R.id.iv_bg1);
            ImageView iv_bg2 = footView.findViewById(R.id.iv_bg2);

            TextView tv_name_1 = footView.findViewById(R.id.tv_name_1);
            TextView tv_name_2 = footView.findViewById(R.id.tv_name_2);

            TextView tv_rank = footView.findViewById(R.id.tv_serial_num);
            ImageView iv_rank = footView.findViewById(R.id.iv_serial_num);
            // Ranks 1 to 3 get the decorated name backgrounds and a medal image instead of the
            // number; any other value below 4, such as 0, takes this branch too but ends with both
            // the image and the number hidden.
            if (teamInfo.ranking < 4) {
                tv_name_1.setBackgroundResource(R.drawable.cp_xx_item_bg_1);
                tv_name_2.setBackgroundResource(R.drawable.cp_xx_item_bg_2);
                iv_bg1.setVisibility(View.VISIBLE);
                iv_bg2.setVisibility(View.VISIBLE);
                iv_rank.setVisibility(View.VISIBLE);
                tv_rank.setVisibility(View.GONE);

                if(teamInfo.ranking == 1) {
                    iv_rank.setImageResource(R.drawable.cp_rank_number_1);
                } else if(teamInfo.ranking == 2) {
                    iv_rank.setImageResource(R.drawable.cp_rank_number_2);
                } else if(teamInfo.ranking == 3) {
                    iv_rank.setImageResource(R.drawable.cp_rank_number_3);
                }else{
                    iv_rank.setVisibility(View.GONE);
                }
            }else{
                // Ranks of 4 and above clear the decorations and show the rank as plain text, e.g.
                // ranking 12 shows 12.
                tv_name_1.setBackground(null);
                tv_name_2.setBackground(null);
                iv_rank.setVisibility(View.GONE);
                iv_bg1.setVisibility(View.GONE);
                iv_bg2.setVisibility(View.GONE);
                tv_rank.setVisibility(View.VISIBLE);
                tv_rank.setText(String.valueOf(teamInfo.ranking));
            }

            TextView tv_num = footView.findViewById(R.id.tv_num);
            tv_num.setText(String.valueOf(teamInfo.goodsNum));

            ImageView iv_heart = footView.findViewById(R.id.iv_heart);
            ImageLoadUtils.loadImage(iv_heart,teamInfo.cover);

            CpContributionBean.TeamBean man = teamMemberDetails.get(0);
            tv_name_1.setText(String.valueOf(man.nickname));

            ImageView iv_head_pic = footView.findViewById(R.id.iv_head_pic);
            ImageLoadUtils.loadRoundedImage(iv_head_pic,man.headImg);

            CpContributionBean.TeamBean woman = teamMemberDetails.get(1);
            tv_name_2.setText(String.valueOf(woman.nickname));

            ImageView iv_head_pic_2 = footView.findViewById(R.id.iv_head_pic_2);
            ImageLoadUtils.loadRoundedImage(iv_head_pic_2,woman.headImg);

            // Set on every load; each listener replaces the previous one and captures this load's
            // members.
            iv_head_pic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RoomNavigator.openUserProfile(mContext, String.valueOf(man.uid));
                }
            });
            iv_head_pic_2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RoomNavigator.openUserProfile(mContext, String.valueOf(woman.uid));
                }
            });
            iv_heart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //跳入cp主页--传用户id
                    RoomNavigator.openCoupleHome(mContext, man.userId);
                }
            });
        }
    }


    //刷新数据
    private void refreshData(int type) {
        // Each call builds a fresh request from the fragment's listType, the selected timeType and
        // the logged-in user's id; teamType is always 0 here.
        RoomContributionAo ao = new RoomContributionAo();
        ao.listType = listType;
        ao.teamType = 0;
        ao.timeType = type;
        ao.userId = UserSession.getUserId();
        RankRequests.fetchCpGuardScoreList(ao, new RetrofitCallback<CpContributionBean>() {
            @Override
            public void onSuccess(CpContributionBean cpContributionBean) {
                if (adapter != null) {
                    // A null response clears the list, so the empty view shows, but it leaves the
                    // bottom row from the previous load untouched, because refreshBootom is only
                    // called with a non-null body.
                    if (cpContributionBean != null) {
                        List<CpContributionBean.TeamBean> list = cpContributionBean.list;
                        adapter.setNewData(list);
                        //刷新底部
                        refreshBootom(cpContributionBean.teamInfo);
                    } else {
                        adapter.setNewData(null);
                    }
                }
            }

            @Override
            public void onFinish() {
                // Refreshes the update-time label after each load and stops the swipe spinner
                // started in onRefresh.
                super.onFinish();
                if (tv_update_time != null) {
                    tv_update_time.setText(DateUtils.getUpdateTimeText());
                }
                if(mSwipeRefreshLayout != null) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }

    /**
     * Assigns radioGroup, relabels the two buttons for the fragment's period type, and installs
     * the reload listener; a listType other than 0, 1 or 2 keeps the layout's own labels.
     */
    private void dealTodayOrYesterday(View view) {
        radioGroup = view.findViewById(R.id.radio_group);
        final RadioButton yesterday = view.findViewById(R.id.rb_yesterday);
        final RadioButton today = view.findViewById(R.id.rb_today);

        Bundle arguments = getArguments();
        if (arguments != null) {
            int position = arguments.getInt("listType");
            switch (position) {
                case 0:
                    yesterday.setText(R.string.str_daily_last);
                    today.setText(R.string.str_daily_this);
                    break;
                case 1:
                    yesterday.setText(R.string.str_weekly_last);
                    today.setText(R.string.str_weekly_this);
                    break;
                case 2:
                    yesterday.setText(R.string.str_monthly_last);
                    today.setText(R.string.str_monthly_this);
                    break;
            }
        }

        // Checking the previous-period button requests timeType 0 and the current-period button
        // timeType 1, matching the initial load in afterInject.
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.rb_yesterday) {
                refreshData(0);
                return;
            }
            if (checkedId == R.id.rb_today) {
                refreshData(1);
            }
        });
    }


    @Override
    public void onClick(View v) {
    }

    /**
     * Binds ranked rows from item_cp_rank and registers the three clickable views that the
     * fragment's item child listener handles.
     */
    private class CpRankAdapter extends BaseQuickAdapter<CpContributionBean.TeamBean, BaseViewHolder> {
        public CpRankAdapter(List<CpContributionBean.TeamBean> data) {
            super(R.layout.item_cp_rank, data);
        }

        /**
         * Sets every styled view in both rank branches because row views are recycled: a row that
         * showed a top-three team must lose its medal and decorations when reused for rank 4 or
         * more.
         */
        protected void fillItem(BaseViewHolder helper, CpContributionBean.TeamBean item) {
            helper.addOnClickListener(R.id.iv_heart);
            helper.addOnClickListener(R.id.iv_head_pic);
            helper.addOnClickListener(R.id.iv_head_pic_2);

            // Always set, though the number stays hidden for ranks below 4.
            helper.setText(R.id.tv_serial_num,String.valueOf(item.ranking));
            ImageView iv_bg1 = helper.getView(R.id.iv_bg1);
            ImageView iv_bg2 = helper.getView(R.id.iv_bg2);

            ConstraintLayout ll_item_rank = helper.getView(R.id.ll_item_rank);
            TextView tv_rank = helper.getView(R.id.tv_serial_num);
            ImageView iv_rank = helper.getView(R.id.iv_serial_num);

            // For example, ranking 2 shows the second medal image and hides the number, while
            // ranking 5 shows 5 as text.
            if (item.ranking < 4) {
                ll_item_rank.setBackgroundResource(R.drawable.shape_10r_ffe7ff_f1f0ff);

                helper.getView(R.id.tv_name_1).setBackgroundResource(R.drawable.cp_xx_item_bg_1);
                helper.getView(R.id.tv_name_2).setBackgroundResource(R.drawable.cp_xx_item_bg_2);
                iv_bg1.setVisibility(View.VISIBLE);
                iv_bg2.setVisibility(View.VISIBLE);
                iv_rank.setVisibility(View.VISIBLE);
                tv_rank.setVisibility(View.GONE);

                if(item.ranking == 1) {
                    iv_rank.setImageResource(R.drawable.cp_rank_number_1);
                } else if(item.ranking == 2) {
                    iv_rank.setImageResource(R.drawable.cp_rank_number_2);
                } else if(item.ranking == 3) {
                    iv_rank.setImageResource(R.drawable.cp_rank_number_3);
                }
            }else{
                ll_item_rank.setBackgroundResource(R.drawable.shape_10r_fff2fb);
                helper.getView(R.id.tv_name_1).setBackground(null);
                helper.getView(R.id.tv_name_2).setBackground(null);
                iv_rank.setVisibility(View.GONE);
                iv_bg1.setVisibility(View.GONE);
                iv_bg2.setVisibility(View.GONE);
                tv_rank.setVisibility(View.VISIBLE);
            }

            helper.setText(R.id.tv_num, String.valueOf(item.goodsNum));

            ImageView iv_heart = helper.getView(R.id.iv_heart);
            ImageLoadUtils.loadImage(iv_heart,item.cover);

            List<CpContributionBean.TeamBean> teamMemberDetails = item.teamMemberDetails;
            if(teamMemberDetails != null && teamMemberDetails.size() > 1) {
                //reverse
                teamMemberDetails = new ArrayList<>(teamMemberDetails);
                Collections.reverse(teamMemberDetails);
                CpContributionBean.TeamBean man = teamMemberDetails.get(0);
                //昵称和头像
                helper.setText(R.id.tv_name_1,String.valueOf(man.nickname));
                ImageView iv_head_pic = helper.getView(R.id.iv_head_pic);
                ImageLoadUtils.loadRoundedImage(iv_head_pic,man.headImg);

                CpContributionBean.TeamBean woman = teamMemberDetails.get(1);
                //昵称和头像
                helper.setText(R.id.tv_name_2,String.valueOf(woman.nickname));
                ImageView iv_head_pic_2 = helper.getView(R.id.iv_head_pic_2);
                ImageLoadUtils.loadRoundedImage(iv_head_pic_2,woman.headImg);
            }
        }

        @Override
        protected void convert(BaseViewHolder helper, CpContributionBean.TeamBean item) {
            // All binding is delegated to fillItem.
            fillItem(helper, item);
        }
    }
}
