/*
 * Shows a room's daily and weekly contribution rankings as a bottom popup with two tabbed,
 * swipeable pages. initView builds the popup, links the TabLayout to the ViewPager and creates
 * both pages up front through createPageViews and loadPage. Each page sends its own contribution
 * request with its page index as the list type, so both requests start as soon as the popup is
 * built. Responses are kept in dailyBean and weeklyBean, because the header icon and total score
 * are shared by both pages and must be refilled from the right response whenever the selected page
 * changes.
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

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.telritix.quabevo.common.widget.ErrorStatusLayout;
import com.telritix.quabevo.common.widget.UserLevelView;
import com.telritix.quabevo.common.widget.WrapContentLinearLayoutManager;
import com.telritix.quabevo.common.widget.rtl.RtlViewPager;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.room.RoomManager;
import com.telritix.quabevo.room.utils.RoomUtils;
import com.vidstatus.mobile.common.service.RetrofitCallback;

import annotation.NonNull;

import api.RankRequests;

import java.util.ArrayList;
import java.util.List;

import image.ImageLoader;

public class RoomRankPop extends PopupWindow {
    public static final String TAG = RoomRankPop.class.getSimpleName();
    public Context context;
    public RtlViewPager viewPager;
    public TabLayout tabLayout;
    public ImageView closeButton;
    public ImageView rankTypeIcon;
    public TextView totalScoreText;
    public TextView resetTimeText;
    /**
     * Latest response for each list. Each stays null until its request succeeds, and
     * onPageSelected falls back to "0" while it is null.
     */
    public RoomContributionBean dailyBean;
    public RoomContributionBean weeklyBean;

    public RoomRankPop(Context context) {
        super(context);
        // This must be assigned before initView runs, because loadPage and RankAdapter inflate
        // their views through this field rather than through the constructor parameter.
        this.context = context;
        initView(context);
    }

    public final void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.room_rank_pop_layout, null);
        setContentView(view);
        view.measure(0, 0);
        setOutsideTouchable(false);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        // A ColorDrawable created without a color has color 0, so the popup background is fully
        // transparent.
        setBackgroundDrawable(new ColorDrawable());
        setAnimationStyle(R.style.quabevo_bottom_ver_pop);

        viewPager = view.findViewById(R.id.vp_rank);
        tabLayout = view.findViewById(R.id.tl_rank);
        closeButton = view.findViewById(R.id.tv_room_rank_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        rankTypeIcon = view.findViewById(R.id.iv_rank_list_which);
        totalScoreText = view.findViewById(R.id.tv_rank_num);
        resetTimeText = view.findViewById(R.id.tv_rank_update_time);
        // The reset time is written once, when the popup is built, and is not refreshed while the
        // popup stays open.
        resetTimeText.setText(RoomUtils.getRankUpdateTime());

        // Selected tabs get black bold text and unselected tabs get grey normal text. Reselecting
        // a tab changes nothing.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                updateTabStyle(tab, true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                updateTabStyle(tab, false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Page 0 is the daily list because the daily title is added first. Any other index
                // is treated as weekly.
                if (i == 0) {
                    rankTypeIcon.setImageResource(R.drawable.icon_list_room_main_daily);
                    totalScoreText.setText(dailyBean != null ? dailyBean.getScoreTotal() : "0");
                } else {
                    rankTypeIcon.setImageResource(R.drawable.icon_list_room_main);
                    totalScoreText.setText(weeklyBean != null ? weeklyBean.getScoreTotal() : "0");
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // The pager is linked before it has an adapter, so TabLayout builds the tabs only when
        // setAdapter is called below.
        tabLayout.setupWithViewPager(viewPager);
        final List<String> titles = new ArrayList<>();
        titles.add(context.getString(R.string.str_daily));
        titles.add(context.getString(R.string.str_weekly));
        // The page index passed to loadPage becomes the request's listType, so the order of titles
        // decides which list each page asks for.
        RankListAdapter mAdapter = new RankListAdapter(context, titles, createPageViews(titles.size()));
        viewPager.setAdapter(mAdapter);


        // Custom tab views can only be set after setAdapter has created the tabs. The first tab is
        // already selected by then, but its style update returned early because it had no custom
        // view yet, so it is styled here by hand.
        for (int n = 0; n < tabLayout.getTabCount(); n++) {
            TabLayout.Tab tab = tabLayout.getTabAt(n);
            if (tab != null) {
                tab.setCustomView(mAdapter.getTabView(n));
                if (n == 0) updateTabStyle(tab, true);
            }
        }
    }

    public final List<View> createPageViews(int size) {
        List<View> viewList = new ArrayList<>();
        for (int n = 0; n < size; n++) {
            viewList.add(loadPage(n));
        }
        return viewList;
    }

    /**
     * Builds one page and starts its request right away. The callback writes into this page's own
     * views and adapter, and into the bean field that listType selects.
     */
    public final View loadPage(int listType) {
        View view = LayoutInflater.from(context).inflate(R.layout.room_rank_list_layout, null);
        ErrorStatusLayout statusLayout = view.findViewById(R.id.room_rank_status_layout);
        RecyclerView recyclerView = view.findViewById(R.id.room_rank_list_rv);
        WrapContentLinearLayoutManager manager = new WrapContentLinearLayoutManager(context);
        recyclerView.setLayoutManager(manager);
        RankAdapter adapter = new RankAdapter(null);
        recyclerView.setAdapter(adapter);
        RoomContributionAo ao = new RoomContributionAo();
        // This needs RoomManager to hold the current room's data when the popup is built, because
        // the room id is read through that chain.
        ao.roomId = RoomManager.getInstance().getRoomData().getRoomBean().roomId;
        ao.userId = RoomManager.getUserId();
        ao.listType = listType;
        RankRequests.getRoomContribution(ao, new RetrofitCallback<RoomContributionBean>() {
            @Override
            public void onSuccess(RoomContributionBean roomContributionBean) {
                if (roomContributionBean != null) {
                    // The user's own row is filled from selfInfo before the list items are set.
                    fillSelfInfo(view, roomContributionBean.selfInfo);


                    if (listType == 0) {
                        dailyBean = roomContributionBean;
                    } else {
                        weeklyBean = roomContributionBean;
                    }
                    // The total is written on arrival only if this page is the one showing;
                    // otherwise it is applied when the page is selected.
                    if (viewPager.getCurrentItem() == listType) {
                        totalScoreText.setText(roomContributionBean.getScoreTotal());
                    }
                    // This replaces the whole list and redraws it. A null rankList leaves the
                    // count at 0, so onFinish then shows the empty view.
                    adapter.setItems(roomContributionBean.rankList);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (adapter.getItemCount() <= 0) {
                    statusLayout.setEmptyImage(R.drawable.room_list_no_room);
                    statusLayout.showEmptyView();
                }
            }
        });
        return view;
    }

    /**
     * Position 0 is inflated from the head layout and every other position from the normal layout.
     * Both layouts share one holder class, which looks its views up by the same ids.
     */
    public class RankAdapter extends RecyclerView.Adapter {
        public static final int TYPE_HEAD = 1;
        public static final int TYPE_NORMAL = 2;
        public List<RoomContributionBean.ContributionBean> items;

        public RankAdapter(List<RoomContributionBean.ContributionBean> beans) {
            items = beans;
        }

        public void setItems(List<RoomContributionBean.ContributionBean> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            RankViewHolder holder;
            if (viewType == TYPE_HEAD) {
                holder = new RankViewHolder(LayoutInflater.from(context).inflate(R.layout.room_rank_list_item_head, parent, false));
            } else {
                holder = new RankViewHolder(LayoutInflater.from(context).inflate(R.layout.room_rank_list_item_normal, parent, false));
            }
            return holder;
        }

        @Override
        public int getItemViewType(int position) {
            return position == 0 ? TYPE_HEAD : TYPE_NORMAL;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // items is not null here, because getItemCount returns 0 when it is null and then no
            // rows are bound.
            RoomContributionBean.ContributionBean bean = items.get(position);
            if (bean != null) {
                RankViewHolder rankViewHolder = (RankViewHolder) holder;
                ImageLoader.loadImage(rankViewHolder.userHeadImage, bean.avatar);
                rankViewHolder.nameText.setText(bean.nickName == null ? "" : bean.nickName);
                rankViewHolder.coinsText.setText(String.valueOf(bean.score));
                ((RankViewHolder) holder).levelView.setUserLevel(bean.userGrade);

                // The head row gets no sort number or medal. Position 1 shows "2" with the silver
                // image, position 2 shows "3" with the copper image, and later rows hide the
                // image. Visibility is set again on every bind, because recycled holders keep the
                // state of whatever row they showed before.
                if (getItemViewType(position) != TYPE_HEAD) {
                    rankViewHolder.sortText.setText(String.valueOf((position + 1)));
                    if (position == 1) {
                        rankViewHolder.rankImage.setVisibility(View.VISIBLE);
                        rankViewHolder.rankImage.setImageResource(R.drawable.live_room_rank_silver);
                    } else if (position == 2) {
                        rankViewHolder.rankImage.setVisibility(View.VISIBLE);
                        rankViewHolder.rankImage.setImageResource(R.drawable.live_room_rank_copper);
                    } else {
                        rankViewHolder.rankImage.setVisibility(View.GONE);
                    }
                }
            }
        }

        @Override
        public int getItemCount() {
            return items != null ? items.size() : 0;
        }

        public class RankViewHolder extends RecyclerView.ViewHolder {
            public TextView sortText;
            public ImageView userHeadImage;
            public ImageView rankImage;
            public UserLevelView levelView;
            public TextView nameText;
            public TextView coinsText;

            public RankViewHolder(@NonNull View itemView) {
                super(itemView);
                sortText = itemView.findViewById(R.id.room_list_item_sort);
                userHeadImage = itemView.findViewById(R.id.room_list_item_user_head);
                rankImage = itemView.findViewById(R.id.room_list_item_rank);
                levelView = itemView.findViewById(R.id.room_list_item_user_level);
                nameText = itemView.findViewById(R.id.room_list_item_name);
                coinsText = itemView.findViewById(R.id.room_list_item_coins);

            }

        }
    }

    /**
     * isClick means the tab is selected. Tabs without text or without a custom view are left
     * unchanged, which is the case for tabs whose custom view has not been set yet.
     */
    public final void updateTabStyle(TabLayout.Tab tab, boolean isClick) {
        if (tab == null || tab.getText() == null) return;
        View view = tab.getCustomView();
        if (view == null) return;
        TextView textView = view.findViewById(R.id.rank_tab_item_text);
        textView.setTextColor(isClick ? Color.BLACK : Color.parseColor("#95949C"));

        Typeface typeface = Typeface.defaultFromStyle(isClick ? Typeface.BOLD : Typeface.NORMAL);
        textView.setTypeface(typeface);
    }


    /**
     * Looks up the self row inside the given page root by the same ids that list rows use. A null
     * bean leaves the row exactly as it was inflated.
     */
    public final void fillSelfInfo(View view, RoomContributionBean.ContributionBean bean) {
        TextView sortText = view.findViewById(R.id.room_list_item_sort);
        ImageView userHeadImage = view.findViewById(R.id.room_list_item_user_head);
        UserLevelView levelView = view.findViewById(R.id.room_list_item_user_level);
        TextView nameText = view.findViewById(R.id.room_list_item_name);
        TextView coinsText = view.findViewById(R.id.room_list_item_coins);

        if (bean != null) {
            ImageLoader.loadImage(userHeadImage, bean.avatar);
            nameText.setText(bean.nickName == null ? "" : bean.nickName);
            coinsText.setText(String.valueOf(bean.score));
            levelView.setUserLevel(bean.userGrade);
            // A rank of 0 means the user is not on the list
            sortText.setText(String.valueOf(bean.rank == 0 ? "-" : bean.rank));
        }
    }
}
