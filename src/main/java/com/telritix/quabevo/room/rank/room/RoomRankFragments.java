/*
 * Hosts the room leaderboard as three tabbed pages. initViewPager builds one RoomRankFragment per
 * list type 0, 1 and 2 and pairs them, in that order, with the daily, weekly and monthly titles in
 * a ViewPager tied to the TabLayout. A tab listener restyles a tab's text when it is selected or
 * unselected, provided the tab's custom view is a TextView.
 */
package com.telritix.quabevo.room.rank.room;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.telritix.quabevo.common.base.LazyBaseFragment;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.home.BaseFragmentAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 房间排行榜 顶部tab
 */
public class RoomRankFragments extends LazyBaseFragment {
    private TabLayout mTabLayout;
    private ViewPager mViewpager;

    @Override
    protected int getLayoutId() {
        return R.layout.fragments_room_rank;
    }

    public static Fragment newInstance() {
        return new RoomRankFragments();
    }

    @Override protected void afterInject(View contentView) {
        super.afterInject(contentView);
        initViewPager(contentView);
    }

    @Override protected void lazyInit(View rootView) {

    }
    private void initViewPager(View contentView) {

        mTabLayout = contentView.findViewById(R.id.room_rank_tl);
        mViewpager = contentView.findViewById(R.id.room_rank_vp);

        List<Fragment> fragmentList = new ArrayList<>();
        // Index i becomes each page's listType, so page order must stay aligned with the title
        // order below.
        for (int i = 0 ; i < 3 ; i++){
            fragmentList.add(RoomRankFragment.newInstance(i));
        }

        mViewpager.setAdapter(new BaseFragmentAdapter(getChildFragmentManager(), fragmentList,
            Arrays.asList(getString(R.string.str_daily),
                getString(R.string.str_weekly),
                getString(R.string.str_monthly))));

        mTabLayout.setupWithViewPager(mViewpager);

        // Selected tabs get the medium style and dark colour, unselected ones the regular style
        // and light colour.
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override public void onTabSelected(TabLayout.Tab tab) {
                updateTabTextView(tab, true);
            }

            @Override public void onTabUnselected(TabLayout.Tab tab) {
                updateTabTextView(tab, false);
            }

            @Override public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // A limit of 3 covers every page, so the pager keeps all three leaderboards alive while
        // swiping between them.
        mViewpager.setOffscreenPageLimit(3);
    }

    /**
     * Does nothing for a tab without text or without a TextView custom view; the size is fixed at
     * 16 after the appearance is applied.
     */
    private void updateTabTextView(TabLayout.Tab tab, boolean isSelected) {
        if (tab != null && tab.getText() != null) {
            final View view = tab.getCustomView();
            if (view instanceof TextView) {
                TextView textView = (TextView) view;
                textView.setTextAppearance(mContext, isSelected ? R.style.MediumTextView : R.style.RegularTextView);
                textView.setTextColor(getResources().getColor(isSelected ? R.color.color_282828 : R.color.color_bdbdbd));
                textView.setTextSize(16f);
            }
        }
    }
}
