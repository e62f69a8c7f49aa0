/*
 * Hosts three UserFamousFragment pages, for daily, weekly and monthly rankings (listType 0, 1 and
 * 2), in a ViewPager linked to a TabLayout. Tab titles come from string resources in the same
 * order as the pages. Selecting or unselecting a tab restyles that tab's custom TextView.
 */
package com.telritix.quabevo.room.rank.famous;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.telritix.quabevo.common.base.LazyBaseFragment;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.home.BaseFragmentAdapter;
import com.telritix.quabevo.room.widget.RtlViewPager;

import java.util.ArrayList;
import java.util.List;

//财富榜界面
public class UserFamousFragments extends LazyBaseFragment implements View.OnClickListener {

    private TabLayout mTabLayout;
    private RtlViewPager mViewpager;

    public static Fragment newInstance() {
        return new UserFamousFragments();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragments_user_famous;
    }

    @Override
    protected void afterInject(View v) {
        super.afterInject(v);
        initView(v);
    }

    private void initView(View v) {
        initViewPager(v);
    }

    private void initViewPager(View v) {
        // Page order must match the titles list below, because BaseFragmentAdapter receives both
        // lists side by side.
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(UserFamousFragment.newInstance(0));//每日列表
        fragments.add(UserFamousFragment.newInstance(1));//每周列表
        fragments.add(UserFamousFragment.newInstance(2));//每月列表
        List<String> titles = new ArrayList<>();
        titles.add(getString(R.string.str_daily));
        titles.add(getString(R.string.str_weekly));
        titles.add(getString(R.string.str_monthly));
        mTabLayout = v.findViewById(R.id.user_famous_tl);
        mViewpager = v.findViewById(R.id.user_famous_vp);
        mViewpager.setAdapter(new BaseFragmentAdapter
                (getChildFragmentManager(), fragments, titles));
        // Creates the tabs from the adapter's pages and titles, so selecting a tab switches the
        // page.
        mTabLayout.setupWithViewPager(mViewpager);

        // Selected tabs get the medium style and dark color, and unselected tabs get the regular
        // style and light color. Reselecting a tab does nothing.
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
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
        mViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // With only three pages, a limit of 3 keeps every page alive when switching tabs, so each
        // page keeps its state.
        mViewpager.setOffscreenPageLimit(3);

    }

    private void updateTabTextView(TabLayout.Tab tab, boolean checked) {
        // Tabs without text, or without a custom TextView, keep the look that TabLayout gives
        // them.
        if (tab == null || tab.getText() == null) return;
        View v = tab.getCustomView();
        if (v != null && v instanceof TextView) {
            TextView textView = (TextView) v;
            textView.setTextAppearance(mContext, checked ? R.style.MediumTextView : R.style.RegularTextView);
            textView.setTextColor(getResources().getColor(checked ? R.color.color_282828 : R.color.color_bdbdbd));
            textView.setTextSize(16);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
    }

    @Override
    protected void lazyInit(View view) {

    }
}
