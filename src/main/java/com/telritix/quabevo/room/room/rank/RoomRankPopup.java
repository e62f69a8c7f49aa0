/*
 * Shows a bottom popup with two ranking pages, daily at index 0 and weekly at index 1, in a
 * ViewPager tied to a TabLayout. Both pages are built in the constructor, and each fires its own
 * contribution request right away with listType equal to its page index. A result is kept in
 * dailyBean or weeklyBean and fills that page's self row and list. It writes the shared total
 * tv_num only if its page is current, and onPageSelected repaints tv_num and the header icon from
 * the stored bean on every switch. Tab styling follows selection through updateTabTextView.
 */
package com.telritix.quabevo.room.room.rank;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.telritix.quabevo.common.util.ImageLoadUtils;
import com.telritix.quabevo.common.widget.ErrorStatusLayout;
import com.telritix.quabevo.common.widget.UserLevelView;
import com.telritix.quabevo.common.widget.WrapContentLinearLayoutManager;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.room.RoomManager;
import com.telritix.quabevo.room.rank.RankRequests;
import com.telritix.quabevo.room.utils.DateUtils;
import com.telritix.quabevo.room.widget.RtlViewPager;
import com.vidstatus.mobile.common.service.RetrofitCallback;

import java.util.ArrayList;
import java.util.List;

public class RoomRankPopup extends PopupWindow {

    public static final String TAG = "a";
    private Context mContext;

    private RtlViewPager viewPager;

    private TabLayout tabLayout;
    private ImageView iv_close;

    private ImageView typeIcon;
    private TextView tv_num;
    private TextView tv_update_time;

    /**
     * Last result per page; each stays null until its request succeeds, and a null bean shows as
     * "0" in tv_num.
     */
    private RoomContributionBean dailyBean;
    private RoomContributionBean weeklyBean;

    public RoomRankPopup(Context context) {
        super(context);
        this.mContext = context;

        initViews(context);
    }

    private void initViews(Context context) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.room_rank_pop_layout, null);
        setContentView(rootView);
        rootView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        setOutsideTouchable(false);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        // The ColorDrawable with no color set gives the window a transparent background behind the
        // inflated layout.
        setBackgroundDrawable(new ColorDrawable());
        setAnimationStyle(R.style.quabevo_bottom_ver_pop);

        viewPager = rootView.findViewById(R.id.vp_rank);
        tabLayout = rootView.findViewById(R.id.tl_rank);
        iv_close = rootView.findViewById(R.id.tv_room_rank_close);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        typeIcon = rootView.findViewById(R.id.iv_rank_list_which);
        tv_num = rootView.findViewById(R.id.tv_rank_num);
        tv_update_time = rootView.findViewById(R.id.tv_rank_update_time);
        // The update-time text is computed once here and is not refreshed while the popup lives.
        tv_update_time.setText(DateUtils.getUpdateTimeText());

        // Selection changes restyle the tab's custom title; reselecting the current tab changes
        // nothing.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                updateTabTextView(tab, true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                updateTabTextView(tab, false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Index 0 is the daily page, anything else weekly. The total comes from the stored
                // bean, so switching to a page whose request has not yet succeeded shows "0" until
                // onSuccess arrives and writes tv_num because that page is then current.
                if (position == 0) {
                    typeIcon.setImageResource(R.drawable.icon_list_room_main_daily);
                    tv_num.setText(dailyBean != null ? dailyBean.getScoreTotal() : "0");
                } else {
                    typeIcon.setImageResource(R.drawable.icon_list_room_main);
                    tv_num.setText(weeklyBean != null ? weeklyBean.getScoreTotal() : "0");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Once setAdapter runs, TabLayout builds one tab per adapter page, so the loop below sees
        // a tab for each title.
        tabLayout.setupWithViewPager(viewPager);

        List<String> titles = new ArrayList<>();
        titles.add(context.getString(R.string.str_daily));
        titles.add(context.getString(R.string.str_weekly));
        // The title count fixes the page count, pairing titles and pages by index; createPages
        // receives 2 here.
        RankListAdapter adapter = new RankListAdapter(mContext, titles, createPages(titles.size()));
        viewPager.setAdapter(adapter);

        //设置每个Tab的标题
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(adapter.getTabView(i));
                // Any selection callback made while the tabs were being created found no custom
                // view and styled nothing, so the first tab, selected at start, is styled here
                // after its custom view is set.
                if(i==0){
                    updateTabTextView(tab,true);
                }
            }
        }
    }

    /**
     * Pages are built in index order, and createPage uses each index as the request's listType, so
     * page 0 asks with listType 0 and page 1 with listType 1.
     */
    private List<View> createPages(int size) {
        List<View> viewList = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            viewList.add(createPage(i));
        }
        return viewList;
    }

    private View createPage(final int i) {
        // Each page owns its views, adapter and request; the callback closes over this page's
        // views, so a response only fills the page that asked for it.
        final View contentView = LayoutInflater.from(mContext).inflate(R.layout.room_rank_list_layout, null);

        final ErrorStatusLayout errorStatusLayout = contentView.findViewById(R.id.room_rank_status_layout);
        RecyclerView recyclerView = contentView.findViewById(R.id.room_rank_list_rv);
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(mContext));

        // Starts with no list, so getItemCount is 0 until setContributions runs.
        final ContributionAdapter adapter = new ContributionAdapter(null);
        recyclerView.setAdapter(adapter);

        RoomContributionAo contributionAo = new RoomContributionAo();
        // Expects RoomManager to already hold room data with a room bean when the popup is built,
        // since the chain is read without null checks.
        contributionAo.roomId = RoomManager.getInstance().getRoomData().getRoomBean().roomId;
        contributionAo.userId = RoomManager.getCurrentUserId();
        contributionAo.listType = i;

        RankRequests.fetchRoomContributionList(contributionAo, new RetrofitCallback<RoomContributionBean>() {
            @Override
            public void onSuccess(RoomContributionBean contributionBean) {
                // A null result changes nothing, and onFinish then finds no rows.
                if(contributionBean != null){
                    bindSelfInfo(contentView, contributionBean.selfInfo);

                    // A result writes tv_num directly only while its own page is showing.
                    // Otherwise the total reaches tv_num through onPageSelected.
                    if (i == 0) {
                        dailyBean = contributionBean;
                    } else {
                        weeklyBean = contributionBean;
                    }
                    if (viewPager.getCurrentItem() == i) {
                        tv_num.setText(contributionBean.getScoreTotal());
                    }
                    // rankList may be null; getItemCount then reports 0, which leads onFinish to
                    // show the empty state.
                    adapter.setContributions(contributionBean.rankList);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();

                // Checked after the success handling, so a null result, a null rankList or an
                // empty one (zero entries, count 0) all show the empty image.
                if(adapter.getItemCount() <= 0){
                    errorStatusLayout.setEmptyImage(R.drawable.room_list_no_room);
                    errorStatusLayout.showEmpty();
                }
            }
        });

        return contentView;
    }

    /**
     * Fills the current user's row inside the given page; a null selfInfo leaves that row as
     * inflated.
     */
    private void bindSelfInfo(View root, RoomContributionBean.ContributionBean selfInfo){
        TextView rankSort = root.findViewById(R.id.room_list_item_sort);
        ImageView iv_head = root.findViewById(R.id.room_list_item_user_head);
        UserLevelView userLevelView = root.findViewById(R.id.room_list_item_user_level);
        TextView tv_name = root.findViewById(R.id.room_list_item_name);
        TextView tv_coins = root.findViewById(R.id.room_list_item_coins);

        if(selfInfo != null){
            ImageLoadUtils.loadRoundedImage(iv_head, selfInfo.avatar);
            tv_name.setText(selfInfo.nickName != null ? selfInfo.nickName : "");
            // The score is shown raw via String.valueOf, not through getScore()'s formatting.
            tv_coins.setText( String.valueOf(selfInfo.score));
            userLevelView.setUserLevel(selfInfo.userGrade);

            // A rank of 0 shows "-" and any other rank shows its number, for example 7 shows "7".
            // The mixed int/String ternary boxes the int, and String.valueOf(Object) prints
            // either.
            rankSort.setText(String.valueOf(selfInfo.rank != 0 ? selfInfo.rank : "-"));
        }
    }

    private void updateTabTextView(TabLayout.Tab tab, boolean isSelect){
        // Tabs with no text are skipped, so styling needs the adapter to supply a title for every
        // tab; a tab without a custom view is also left alone.
        if(tab == null || tab.getText() == null){
            return;
        }

        View customView = tab.getCustomView();
        if(customView != null){
            TextView tv = customView.findViewById(R.id.rank_tab_item_text);

            // Selected titles are black and bold; unselected ones use #95949C at normal weight.
            tv.setTextColor( isSelect ? Color.BLACK :  Color.parseColor("#95949C"));
            tv.setTypeface(Typeface.defaultFromStyle(isSelect ? Typeface.BOLD : Typeface.NORMAL));
        }
    }

    /**
     * Row 0 uses the head layout and skips the rank-number and badge code. Later rows use the
     * normal layout and show their position-based rank, and only rows 1 and 2 show a badge.
     */
    private class ContributionAdapter extends RecyclerView.Adapter<ContributionAdapter.ContributionViewHolder> {

        public static final int TYPE_HEAD = 1;
        public static final int TYPE_NORMAL = 2;

        private List<RoomContributionBean.ContributionBean> contributions;

        public ContributionAdapter(List<RoomContributionBean.ContributionBean> contributions) {
            this.contributions = contributions;
        }

        @NonNull
        @Override
        public ContributionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if(viewType != TYPE_HEAD){
                View v = LayoutInflater.from(mContext).inflate(R.layout.room_rank_list_item_normal, parent, false);
                return new ContributionViewHolder(v);
            }

            View v = LayoutInflater.from(mContext).inflate(R.layout.room_rank_list_item_head, parent, false);
            return new ContributionViewHolder(v);
        }


        @Override
        public void onBindViewHolder(@NonNull ContributionViewHolder holder, int position) {
            // Only called for positions below getItemCount, which is 0 while the list is null, so
            // the list is non-null here.
            RoomContributionBean.ContributionBean contribution = contributions.get(position);
            // A null entry leaves the holder's views untouched, so a recycled holder keeps
            // whatever an earlier row put there.
            if(contribution != null){
                ImageLoadUtils.loadRoundedImage(holder.iv_head, contribution.avatar);

                holder.tv_name.setText(contribution.nickName != null ? contribution.nickName : "");
                holder.tv_coins.setText( String.valueOf(contribution.score));
                holder.userLevelView.setUserLevel(contribution.userGrade);

                int type = getItemViewType(position);
                if(type != TYPE_HEAD){
                    // The displayed rank is position plus one, not the entry's rank field:
                    // position 3 shows "4".
                    holder.rankText.setText(String.valueOf(position + 1));

                    // Every branch sets badge visibility because holders are recycled; a holder
                    // that showed silver at position 1 would otherwise keep it when rebound at
                    // position 5.
                    if (position == 1) {
                        holder.rankBadge.setVisibility(View.VISIBLE);
                        holder.rankBadge.setImageResource(R.drawable.live_room_rank_silver);
                    } else if (position == 2) {
                        holder.rankBadge.setVisibility(View.VISIBLE);
                        holder.rankBadge.setImageResource(R.drawable.live_room_rank_copper);
                    } else {
                        holder.rankBadge.setVisibility(View.GONE);
                    }
                }
            }
        }

        @Override
        public int getItemCount() {
            return contributions != null ?  contributions.size(): 0;
        }


        /**
         * Keeps the given list reference as it is and rebinds every row; the list is not copied.
         */
        public void setContributions(List<RoomContributionBean.ContributionBean> contributions) {
            this.contributions = contributions;
            notifyDataSetChanged();
        }

        @Override
        public int getItemViewType(int position) {
            if(position == 0) return TYPE_HEAD;
            return TYPE_NORMAL;
        }

        public class ContributionViewHolder extends RecyclerView.ViewHolder {

            private ImageView iv_head;
            private TextView rankText;
            private ImageView rankBadge;
            private UserLevelView userLevelView;
            private TextView tv_name;
            private TextView tv_coins;

            public ContributionViewHolder(@NonNull View itemView) {
                super(itemView);
                rankText = itemView.findViewById(R.id.room_list_item_sort);
                iv_head = itemView.findViewById(R.id.room_list_item_user_head);
                rankBadge = itemView.findViewById(R.id.room_list_item_rank);
                userLevelView = itemView.findViewById(R.id.room_list_item_user_level);
                tv_name = itemView.findViewById(R.id.room_list_item_name);
                tv_coins = itemView.findViewById(R.id.room_list_item_coins);
            }
        }

    }
}
