/*
 * Shows one room leaderboard for a period type: the first three rooms on a podium header, the rest
 * in a RecyclerView, and the user's own entry in a bottom bar. newInstance stores the list type in
 * the arguments, initPresenter hands those arguments to RoomRankPresenter, and afterInject binds
 * views and wires listeners that ask the presenter to refetch. The presenter then calls
 * refreshView with the fetched RoomRankData and refreshFinish when the request ends. Tapping a
 * podium slot, a list row or the bottom bar joins that room through RoomManager.
 */
package com.telritix.quabevo.room.rank.room;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telritix.quabevo.common.base.mvp.BaseMvpFragment;
import com.telritix.quabevo.common.base.mvp.BasePresenter;
import com.telritix.quabevo.common.util.ImageLoadUtils;
import com.telritix.quabevo.common.widget.WrapContentLinearLayoutManager;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.room.RoomManager;
import com.telritix.quabevo.room.utils.DateUtils;
import com.telritix.quabevo.room.widget.CustomSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements View.OnClickListener only for the three podium frames; list rows and the bottom bar
 * get listeners of their own.
 */
public class RoomRankFragment extends BaseMvpFragment<RoomRankPresenter> implements View.OnClickListener {


    /**
     * Views of the bottom bar for the user's own entry, filled by refreshBootom.
     */
    private TextView tvSerialNum;
    private TextView tvName;
    private TextView tvNum;
    private ImageView ivHeadPic;
    private LinearLayout ll_item_rank;
    private RadioGroup radioGroup;
    private RadioButton rbYesterday;
    private RadioButton rbToday;
    private RecyclerView recyclerView;
    private RoomRankAdapter adapter;

    /**
     * Living indicators on the podium, shown as an animated gif when the matching entry's
     * userNumOfRoom is above zero.
     */
    private ImageView iv_living_gif_1;
    private ImageView iv_living_gif_2;
    private ImageView iv_living_gif_3;

    private ImageView iv_third;
    private ImageView iv_second;
    private ImageView iv_first;
    private TextView tv_third_name;
    private TextView tv_second_name;
    private TextView tv_first_name;
    private TextView tv_first_money;
    private TextView tv_second_money;
    private TextView tv_third_money;
    /**
     * ll_1 to ll_3 are shown or hidden per podium slot by refreshView, while ll_first to ll_third
     * are the frames whose clicks reach onClick.
     */
    private LinearLayout ll_1;
    private LinearLayout ll_2;
    private LinearLayout ll_3;
    private FrameLayout ll_first;
    private FrameLayout ll_second;
    private FrameLayout ll_third;
    private TextView tv_update_time;
    private CustomSwipeRefreshLayout mSwipeRefreshLayout;


    /**
     * getType is kept under the "listType" key, read by dealTodayOrYesterday for the toggle labels
     * (0 daily, 1 weekly, 2 monthly) and by RoomRankPresenter as the request's listType.
     */
    public static Fragment newInstance(int getType) {

        RoomRankFragment fragment = new RoomRankFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("listType", getType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected
    BasePresenter initPresenter(){
        RoomRankPresenter presenter = new RoomRankPresenter();
        // The presenter gets the same arguments so it can read listType once data loading starts.
        presenter.setArguments(getArguments());
        return presenter;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_room_rank;
    }

    @Override
    protected void afterInject(View contentView) {
        super.afterInject(contentView);

        tvSerialNum = contentView.findViewById(R.id.tv_serial_num);
        ll_item_rank = contentView.findViewById(R.id.item_user_rank_bottom);
        tvName = contentView.findViewById(R.id.tv_name);
        tvNum = contentView.findViewById(R.id.tv_num);
        ivHeadPic = contentView.findViewById(R.id.iv_head_pic);

        recyclerView = contentView.findViewById(R.id.recyclerView);
        // Starts with no data; refreshView later supplies the entries left after the podium ones
        // are taken out.
        adapter = new RoomRankAdapter(null);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(mContext));
        adapter.bindToRecyclerView(recyclerView);
        recyclerView.setHasFixedSize(true);// 让RecyclerView避免重新计算大小
        recyclerView.setNestedScrollingEnabled(false);


        inflateHeadView(contentView);


        // Row clicks join the tapped room from the adapter's current data, which holds entries
        // from the fourth place onward.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(final BaseQuickAdapter adapter, View view, final int position) {
                RoomRankBean rankBean = (RoomRankBean) adapter.getData().get(position);

                int userNumOfRoom = rankBean.userNumOfRoom;

                RoomManager.getInstance().joinRoomById(RoomRankFragment.this.getActivity(), rankBean.getRoomId(), rankBean.getStreamType(), "click");
            }
        });

        // Shows the update time text before any data arrives; refreshView sets it again for each
        // result.
        if (tv_update_time != null) {
            tv_update_time.setText(DateUtils.getUpdateTimeText());
        }

        // Binds rbToday, which the refresh listener below reads, so it must run before any
        // pull-to-refresh.
        dealTodayOrYesterday(contentView);

        mSwipeRefreshLayout = contentView.findViewById(R.id.swipeRefreshLayout);

        mSwipeRefreshLayout.setColorSchemeColors(Color.parseColor("#25D4D0"));
        // Pull-to-refresh refetches the checked period: time type 1 when rbToday is checked,
        // otherwise 0, the same mapping the radio listener uses.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mSwipeRefreshLayout.setRefreshing(true);
                mPresenter.refreshData(rbToday.isChecked() ? 1 : 0);
            }
        });

    }

    /**
     * Binds the period toggle and labels it from the listType argument; missing arguments or a
     * value outside 0 to 2 leave the layout's own labels.
     */
    private void dealTodayOrYesterday(View contentView) {

        radioGroup = contentView.findViewById(R.id.radio_group);
        rbYesterday = contentView.findViewById(R.id.rb_yesterday);
        rbToday = contentView.findViewById(R.id.rb_today);

        Bundle bundle = getArguments();
        if (bundle != null) {
            int getType = bundle.getInt("listType");

            switch (getType) {
                case 0:
                    rbYesterday.setText(R.string.str_daily_last);
                    rbToday.setText(R.string.str_daily_this);
                    break;
                case 1:
                    rbYesterday.setText(R.string.str_weekly_last);
                    rbToday.setText(R.string.str_weekly_this);
                    break;
                case 2:
                    rbYesterday.setText(R.string.str_monthly_last);
                    rbToday.setText(R.string.str_monthly_this);
                    break;
            }
        }


        // Switching the toggle refetches at once: rb_yesterday asks for time type 0 and rb_today
        // for time type 1.
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> {

            if (checkedId == R.id.rb_yesterday) {
                mPresenter.refreshData(0);
            } else if (checkedId == R.id.rb_today) {
                mPresenter.refreshData(1);
            }
        });
    }

    /**
     * Binds the podium views and routes clicks on the three podium frames to onClick.
     */
    private void inflateHeadView(View contentView) {
        iv_living_gif_1 = contentView.findViewById(R.id.iv_living_gif_1);
        iv_living_gif_2 = contentView.findViewById(R.id.iv_living_gif_2);
        iv_living_gif_3 = contentView.findViewById(R.id.iv_living_gif_3);

        tv_update_time = contentView.findViewById(R.id.tv_update_time);

        iv_third = contentView.findViewById(R.id.iv_third);
        iv_second = contentView.findViewById(R.id.iv_second);
        iv_first = contentView.findViewById(R.id.iv_first);

        tv_third_name = contentView.findViewById(R.id.tv_third_name);
        tv_second_name = contentView.findViewById(R.id.tv_second_name);
        tv_first_name = contentView.findViewById(R.id.tv_first_name);

        tv_first_money = contentView.findViewById(R.id.tv_first_money);
        tv_second_money = contentView.findViewById(R.id.tv_second_money);
        tv_third_money = contentView.findViewById(R.id.tv_third_money);

        ll_1 = contentView.findViewById(R.id.ll_1);
        ll_2 = contentView.findViewById(R.id.ll_2);
        ll_3 = contentView.findViewById(R.id.ll_3);


        ll_first = contentView.findViewById(R.id.ll_first);
        ll_second = contentView.findViewById(R.id.ll_second);
        ll_third = contentView.findViewById(R.id.ll_third);

        ll_first.setOnClickListener(this);
        ll_second.setOnClickListener(this);
        ll_third.setOnClickListener(this);

    }


    /**
     * Called by the presenter when a request ends to stop the swipe spinner; the null check covers
     * a call before afterInject has bound it.
     */
    public void refreshFinish() {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Lays out one result. The list is consumed from the front: each of the first three entries
     * fills a podium slot and is removed from data.rankListResults, so that same list then feeds
     * the adapter. With five entries A to E, A, B and C go to the podium and into rankBeans and
     * the adapter shows D and E; with two entries the third slot is hidden and the adapter gets an
     * empty list.
     */
    public void refreshView(RoomRankData data) {
        if (tv_update_time != null) {
            tv_update_time.setText(DateUtils.getUpdateTimeText());
        }

        if (adapter != null) {
            // No result at all clears the list and hides every podium slot; the bottom bar keeps
            // its earlier content.
            if (data == null) {
                adapter.setNewData(null);
                ll_1.setVisibility(View.GONE);
                ll_2.setVisibility(View.GONE);
                ll_3.setVisibility(View.GONE);

                return;
            }
            // The bottom bar is filled even when the ranking list turns out empty.
            refreshBootom(data);

            List<RoomRankBean> giftlist = data.rankListResults;

            if (giftlist == null || giftlist.size() == 0) {
                adapter.setNewData(null);
                ll_1.setVisibility(View.GONE);
                ll_2.setVisibility(View.GONE);
                ll_3.setVisibility(View.GONE);

            } else {
                // A fresh list on each non-empty result, so onClick uses the podium entries of the
                // latest data.
                rankBeans = new ArrayList<>();

                if (giftlist.size() > 0) {
                    ll_1.setVisibility(View.VISIBLE);

                    RoomRankBean topBean = giftlist.get(0);
                    rankBeans.add(topBean);
                    giftlist.remove(0);


                    ImageLoadUtils.loadRoundedImage(iv_first, topBean.getCover());


                    tv_first_money.setText(String.valueOf(topBean.getGoldTotal()));
                    tv_first_name.setText(String.valueOf(topBean.getTitle()));

                    // The indicator is set visible or gone on every result so a slot does not keep
                    // the state of an earlier one.
                    if (topBean.userNumOfRoom > 0) {
                        iv_living_gif_1.setVisibility(View.VISIBLE);
                        Glide.with(getContext()).asGif().load(R.drawable.live_hme_room_living_gif).into(iv_living_gif_1);
                    } else {
                        iv_living_gif_1.setVisibility(View.GONE);
                    }



                } else {
                    ll_1.setVisibility(View.GONE);
                    ll_2.setVisibility(View.GONE);
                    ll_3.setVisibility(View.GONE);
                }

                if (giftlist.size() > 0) {
                    ll_2.setVisibility(View.VISIBLE);

                    RoomRankBean secondBean = giftlist.get(0);
                    rankBeans.add(secondBean);
                    giftlist.remove(0);

                    ImageLoadUtils.loadRoundedImage(iv_second, secondBean.getCover());
                    tv_second_money.setText(String.valueOf(secondBean.getGoldTotal()));
                    tv_second_name.setText(String.valueOf(secondBean.getTitle()));

                    if (secondBean.userNumOfRoom > 0) {
                        iv_living_gif_2.setVisibility(View.VISIBLE);
                        Glide.with(getContext()).asGif().load(R.drawable.live_hme_room_living_gif).into(iv_living_gif_2);
                    } else {
                        iv_living_gif_2.setVisibility(View.GONE);
                    }

                } else {
                    // Fewer than two entries: the second and third slots are both hidden.
                    ll_2.setVisibility(View.GONE);
                    ll_3.setVisibility(View.GONE);
                }

                if (giftlist.size() > 0) {
                    ll_3.setVisibility(View.VISIBLE);

                    RoomRankBean thirdBean = giftlist.get(0);
                    rankBeans.add(thirdBean);
                    giftlist.remove(0);

                    ImageLoadUtils.loadRoundedImage(iv_third, thirdBean.getCover());
                    tv_third_money.setText(String.valueOf(thirdBean.getGoldTotal()));
                    tv_third_name.setText(String.valueOf(thirdBean.getTitle()));

                    if (thirdBean.userNumOfRoom > 0) {
                        iv_living_gif_3.setVisibility(View.VISIBLE);
                        Glide.with(getContext()).asGif().load(R.drawable.live_hme_room_living_gif).into(iv_living_gif_3);
                    } else {
                        iv_living_gif_3.setVisibility(View.GONE);
                    }
                } else {
                    ll_3.setVisibility(View.GONE);

                }

                // What remains after up to three removals, that is the fourth entry onward.
                adapter.setNewData(giftlist);

            }
        }
    }

    /**
     * Fills the bottom bar from singleRankListResult, or hides it when that is null.
     */
    private void refreshBootom(RoomRankData data) {
        final RoomRankBean fam = data.singleRankListResult;

        if (fam != null) {
            ll_item_rank.setVisibility(View.VISIBLE);


            // A sort of 0 shows as "-", any other value as its digits, e.g. 7 becomes "7".
            tvSerialNum.setText(fam.getSort() != 0 ? String.valueOf(fam.getSort()) : "-");

            tvName.setText(String.valueOf(fam.getTitle()));
            tvNum.setText(String.valueOf(fam.getGoldTotal()));

            ImageLoadUtils.loadRoundedImage(ivHeadPic, fam.getCover());

            // The listener captures this result's entry, so each refresh replaces it with the
            // newest one.
            ll_item_rank.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RoomManager.getInstance().joinRoomById(RoomRankFragment.this.getActivity(), fam.getRoomId(), fam.getStreamType(), "click");
                }
            });
            ll_item_rank.setBackground(getContext().getResources().getDrawable(R.drawable.shape_10r_b_ffecd9));

        } else {
            ll_item_rank.setVisibility(View.GONE);

        }
    }


    /**
     * The up to three podium entries of the latest non-empty result, in rank order; null until
     * such a result arrives, which onClick checks first.
     */
    List<RoomRankBean> rankBeans;

    /**
     * Maps each podium frame to its index in rankBeans and joins that room only if the list holds
     * that many entries, e.g. with two podium entries a tap on the third frame does nothing.
     */
    @Override
    public void onClick(View v) {

        if (rankBeans == null) return;

        if (v.equals(ll_first)) {

            if (rankBeans.size() > 0) {
                RoomRankBean roomRankBean = rankBeans.get(0);
                RoomManager.getInstance().joinRoomById(RoomRankFragment.this.getActivity(), roomRankBean.getRoomId(), roomRankBean.getStreamType(), "click");
            }

        } else if (v.equals(ll_second)) {
            if (rankBeans.size() > 1) {
                RoomRankBean roomRankBean = rankBeans.get(1);
                RoomManager.getInstance().joinRoomById(RoomRankFragment.this.getActivity(), roomRankBean.getRoomId(), roomRankBean.getStreamType(), "click");
            }

        } else if (v.equals(ll_third)) {
            if (rankBeans.size() > 2) {
                RoomRankBean roomRankBean = rankBeans.get(2);
                RoomManager.getInstance().joinRoomById(RoomRankFragment.this.getActivity(), roomRankBean.getRoomId(), roomRankBean.getStreamType(), "click");
            }
        }
    }

    /**
     * Row adapter for the entries below the podium, each bound from item_room_rank.
     */
    private class RoomRankAdapter extends BaseQuickAdapter<RoomRankBean, BaseViewHolder> {

        public RoomRankAdapter(List<RoomRankBean> data) {
            super(R.layout.item_room_rank, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, RoomRankBean item) {
            bindItem(helper, item);
        }

        /**
         * Unlike the bottom bar, the rank shows the raw sort value, so 0 shows as "0"; the living
         * indicator is set visible or gone on every bind because row views are recycled.
         */
        protected void bindItem(BaseViewHolder helper, RoomRankBean item) {
            helper.setText(R.id.tv_serial_num, String.valueOf(item.getSort()))
                    .setText(R.id.tv_name, String.valueOf(item.getTitle()))
                    .setText(R.id.tv_num, String.valueOf(item.getGoldTotal()));

            ImageLoadUtils.loadRoundedImage((ImageView) helper.getView(R.id.iv_head_pic), item.getCover());

            if (item.userNumOfRoom>0){
                helper.getView(R.id.iv_living_gif).setVisibility(View.VISIBLE);
                Glide.with(RoomRankFragment.this.getContext()).asGif().load(R.drawable.live_hme_room_living_gif).into((ImageView) helper.getView(R.id.iv_living_gif));
            }else {
                helper.getView(R.id.iv_living_gif).setVisibility(View.GONE);
            }
        }
    }


}
