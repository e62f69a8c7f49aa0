/*
 * Shows the ranking help screens as three pages in a ViewPager with a TabLayout. The pages are
 * titled and ordered like the ranking screen's tabs: famous, top room, CP. Each page shows one
 * image through TipRankFragment, except that the famous page uses FamousTipFragment when
 * AppConfig.isIndiaApp() is true. The start page comes from the currentItem extra that the ranking
 * screen sends. Tab styling works as on that screen, and the back button is the only click
 * handled.
 */
package com.telritix.quabevo.room.rank;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.dordeno.vivashow.library.commonutils.ClickUtils;
import com.telritix.quabevo.common.LayoutUtils;
import com.telritix.quabevo.common.base.BaseActivity;
import com.telritix.quabevo.common.user.AppConfig;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.home.BaseFragmentAdapter;
import com.telritix.quabevo.room.home.ExploreFragment;

import java.util.ArrayList;
import java.util.List;

public class RankTipActivity extends BaseActivity implements View.OnClickListener {
    private List<Fragment> mFragments = new ArrayList<>();
    private TabLayout tabLayout;
    private ViewPager mViewPager;
    private List<String> titleStr = new ArrayList<>();
    private ImageView backButton;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_rank_tip;
    }

    /**
     * Image addresses for the tip pages, paired per tab. One of each pair is used under a
     * right-to-left layout and the other otherwise.
     */
    String tipUrl4 = "http://media.example/assets/apps/props/pages/4.png";
    String tipUrl3 = "http://media.example/assets/apps/props/pages/3.png";
    String tipUrl6 = "http://media.example/assets/apps/props/pages/6.png";
    String tipUrl5 = "http://media.example/assets/apps/props/pages/5.png";
    String tipUrl2 = "http://media.example/assets/apps/props/pages/2.png";
    String tipUrl1 = "http://media.example/assets/apps/props/pages/1.png";

    @Override
    protected void afterInject() {
        super.afterInject();
        titleStr.add(getString(R.string.str_famous));
        titleStr.add(getString(R.string.str_top_room));
        titleStr.add(getString(R.string.str_cp));
        // The RTL check picks the image per page; for example, the top room page loads tipUrl5
        // under right-to-left and tipUrl6 otherwise. Page order must stay in step with titleStr.
        mFragments.add(AppConfig.isIndiaApp() ? FamousTipFragment.Companion.newInstance() : TipRankFragment.newInstance(LayoutUtils.isRtlLayout(mContext) ? tipUrl3 : tipUrl4));
        mFragments.add(TipRankFragment.newInstance(LayoutUtils.isRtlLayout(mContext) ? tipUrl5 : tipUrl6));
        mFragments.add(TipRankFragment.newInstance(LayoutUtils.isRtlLayout(mContext) ? tipUrl1 : tipUrl2));

        tabLayout = (TabLayout) findViewById(R.id.home_tl_topic);
        mViewPager = (ViewPager) findViewById(R.id.view_pager);

        backButton = (ImageView) findViewById(R.id.iv_back);
        backButton.setOnClickListener(this);
        //开启 预加载
        mViewPager.setOffscreenPageLimit(2);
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
        // Tabs take their text from the adapter's page titles. updateTabTextView ignores tabs
        // without text, so it only acts once this has run and custom views are set.
        tabLayout.setupWithViewPager(mViewPager);
        BaseFragmentAdapter myFragmentPagerAdapter = new BaseFragmentAdapter(getSupportFragmentManager(), mFragments, titleStr);
        mViewPager.setAdapter(myFragmentPagerAdapter);
        // Read only after the adapter is set. A missing extra opens the famous page, and ViewPager
        // clamps an index outside the three pages.
        int currentItem = getIntent().getIntExtra("currentItem", 0);

        mViewPager.setCurrentItem(currentItem);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                Fragment fragment = mFragments.get(i);
                if (fragment instanceof ExploreFragment) {

                }
            }

            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        // Custom TextViews are attached only here, after the start page was selected, so the
        // selected style is applied by hand to the tab at currentItem.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(getTabView(i));
                if (i == currentItem) {
                    updateTabTextView(tab, true);
                }
            }
        }
    }

    /**
     * Returns the inflated tab view, titled from titleStr when its root is a TextView. i must be a
     * valid index into titleStr.
     */
    public View getTabView(int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.square_tab_text, null);
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            textView.setText(titleStr.get(i));
        }
        return view;
    }

    /**
     * Applies the selected or unselected style and color. The 18sp size is set after the
     * appearance so that it holds whichever style is used.
     */
    private void updateTabTextView(TabLayout.Tab tab, boolean isSelect) {
        if (tab == null) {
            return;
        }
        if (tab.getText() == null) {
            return;
        }
        View customView = tab.getCustomView();
        if (customView instanceof TextView) {
            TextView textView = (TextView) customView;
            textView.setTextAppearance(mContext, isSelect ? R.style.MediumTextView : R.style.RegularTextView);
            textView.setTextColor(getResources().getColor(isSelect ? R.color.color_282828 : R.color.color_bdbdbd));
            textView.setTextSize(18);
        }
    }

    /**
     * Fast repeat clicks flagged by ClickUtils are ignored before the back button closes the
     * screen.
     */
    @Override
    public void onClick(View v) {
        if (ClickUtils.isFastDoubleClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        }
    }
}
