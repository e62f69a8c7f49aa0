/*
 * Hosts three CpRankFragment pages in a ViewPager linked to a TabLayout, one each for the daily,
 * weekly and monthly rankings. Each page's position is also its listType, so the loop index and
 * the title order must stay aligned. Selecting or unselecting a tab restyles its title when the
 * title is a TextView custom view.
 */
package com.telritix.quabevo.room.rank.cp;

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

public class CpRankFragments extends LazyBaseFragment {

    private TabLayout mTabLayout;
    private ViewPager mViewpager;

    @Override
    protected int getLayoutId() {
        return R.layout.fragments_cp_rank;
    }

    public static Fragment newInstance() {
        return new CpRankFragments();
    }

    @Override
    protected void afterInject(View view) {
        super.afterInject(view);
        initViewPager(view);
    }

    private void initViewPager(View view) {
        mTabLayout = view.findViewById(R.id.room_rank_tl);
        mViewpager = view.findViewById(R.id.room_rank_vp);
        List<Fragment> fragments = new ArrayList<>();
        // i is passed as listType: 0 daily, 1 weekly, 2 monthly, in the same order as the titles
        // below.
        for (int i = 0; i < 3; i++) {
            Fragment fragment = CpRankFragment.newInstance(i);
            fragments.add(fragment);
        }
        //初始化适配器
        BaseFragmentAdapter pagerAdapter = new BaseFragmentAdapter(getChildFragmentManager(), fragments, Arrays.asList(getString(R.string.str_daily), getString(R.string.str_weekly), getString(R.string.str_monthly)));
        mViewpager.setAdapter(pagerAdapter);
        //viewpager和tablayout链接至一起viewpager的数据源需要时适配器
        mTabLayout.setupWithViewPager(mViewpager);

        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                //选中某个tab之后的操作
                updateTabTextView(tab, true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                //没有选中某个tab之后的操作
                updateTabTextView(tab, false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // With three pages, a limit of 3 keeps every page alive, so each page's loaded list and
        // chosen period survive switching between tabs.
        mViewpager.setOffscreenPageLimit(3);
    }

    /**
     * Makes no change when the tab, its text or its custom view is null, or when the custom view
     * is not a TextView.
     */
    private void updateTabTextView(TabLayout.Tab tab, boolean isSelect) {
        if (tab == null) {
            return;
        }
        CharSequence text = tab.getText();
        if (text == null) {
            return;
        }
        View customView = tab.getCustomView();
        if (customView == null) {
            return;
        }
        if (customView instanceof TextView) {
            TextView titleTv = (TextView) customView;
            // setTextAppearance comes first because the style can set color and size itself; the
            // color and 16sp size set after it override those values.
            titleTv.setTextAppearance(mContext, isSelect ? R.style.MediumTextView : R.style.RegularTextView);
            titleTv.setTextColor(getResources().getColor(isSelect ? R.color.color_282828 : R.color.color_bdbdbd));
            titleTv.setTextSize(16);
        }
    }

    @Override
    protected void lazyInit(View view) {

    }
}
