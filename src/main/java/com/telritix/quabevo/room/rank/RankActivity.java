/*
 * Hosts three ranking pages in a ViewPager with a TabLayout: a famous-user page, a room ranking
 * and a CP ranking. The famous page is the India variant when AppConfig.isIndiaApp() is true.
 * afterInject reads the start page from the intent and builds fragments and titles in matching
 * index order. It then wires the pager and tabs, swaps each tab for a custom TextView and styles
 * the selected one. The tip button opens RankTipActivity on the page currently shown, and the back
 * button finishes.
 */
package com.telritix.quabevo.room.rank;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.dordeno.vivashow.library.commonutils.ClickUtils;
import com.telritix.quabevo.common.base.BaseActivity;
import com.telritix.quabevo.common.user.AppConfig;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.home.MainBaseFragmentAdapter;
import com.telritix.quabevo.room.rank.cp.CpRankFragments;
import com.telritix.quabevo.room.rank.famous.IndiaUserFamousFragments;
import com.telritix.quabevo.room.rank.famous.UserFamousFragments;
import com.telritix.quabevo.room.rank.room.RoomRankFragments;

import java.util.ArrayList;
import java.util.List;

public class RankActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Parallel to titleStr: page i of the pager has the title at index i, and afterInject fills
     * both lists in the same order.
     */
    private List<Fragment> mFragments = new ArrayList<>();
    private TabLayout tabLayout;
    private ViewPager mViewPager;
    private List<String> titleStr = new ArrayList<>();
    private ImageView tipButton;
    private ImageView backButton;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_rank;
    }

    @Override
    protected void afterInject() {
        super.afterInject();
        titleStr.add(getString(R.string.str_famous));
        titleStr.add(getString(R.string.str_top_room));
        titleStr.add(getString(R.string.str_cp));
        // A missing extra gives page 0. The second and third values are only passed to the India
        // famous fragment.
        int currentItem = getIntent().getIntExtra("currentItem", 0);
        int secondCurrentItem = getIntent().getIntExtra("secondCurrentItem", 0);
        int thirdCurrentItem = getIntent().getIntExtra("thirdCurrentItem", 0);
        mFragments.add(AppConfig.isIndiaApp() ? IndiaUserFamousFragments.Companion.newInstance(secondCurrentItem,thirdCurrentItem) : UserFamousFragments.newInstance());
        mFragments.add(RoomRankFragments.newInstance());
        mFragments.add(CpRankFragments.newInstance());
        tabLayout = (TabLayout) findViewById(R.id.home_tl_topic);
        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        tipButton = (ImageView) findViewById(R.id.iv_tip);
        backButton = (ImageView) findViewById(R.id.iv_back);
        tipButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        //开启 预加载
        mViewPager.setOffscreenPageLimit(2);
        // Registered before any tab exists, so every later change restyles both the old and the
        // new tab. Until a tab has its custom TextView, the call has no effect.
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
        // Bound before the adapter is set. TabLayout follows adapter changes on its pager, so
        // setAdapter below still creates one tab per page, with that page's title as its text.
        tabLayout.setupWithViewPager(mViewPager);
        MainBaseFragmentAdapter myFragmentPagerAdapter = new MainBaseFragmentAdapter(getSupportFragmentManager(), mFragments, titleStr);
        mViewPager.setAdapter(myFragmentPagerAdapter);
        mViewPager.setCurrentItem(currentItem);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
            }

            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        // The start page was selected before these custom views existed, so its tab is styled
        // here. The other tabs keep the inflated look until a selection change reaches them.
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

    public View getTabView(int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.square_tab_text, null);
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            textView.setText(titleStr.get(i));
        }
        return view;
    }

    /**
     * Selected tabs get the medium style and dark color, and the others get the regular style and
     * light color. The 18sp size is set after the appearance so that it holds for both. Tabs
     * without text are skipped.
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
     * Quick repeat clicks flagged by ClickUtils are ignored, so a double tap cannot open two tip
     * screens. The tip screen gets the shown page index under currentItem and opens on the same
     * tab.
     */
    @Override
    public void onClick(View v) {
        if (ClickUtils.isFastDoubleClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.iv_tip) {
            Intent intent = new Intent(mContext, RankTipActivity.class);
            intent.putExtra("currentItem", mViewPager.getCurrentItem());
            startActivity(intent);
        } else if (id == R.id.iv_back) {
            finish();
        }
    }


}
