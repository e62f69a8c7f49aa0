/*
 * A screen with two tabs, store and mine, each backed by a StoreOrMineFragment in a ViewPager.
 * start() packs the first page and a store type into the Intent, and afterInject reads them back,
 * builds the fragments, links the TabLayout to the pager and styles the tab labels. Tab labels are
 * custom TextViews restyled on selection. The activity is registered on EventBus in afterInject
 * and unregistered in onDestroy. A "goCheckMine" event switches to the mine tab and copies the
 * store fragment's inner page position into the mine fragment.
 */
package com.telritix.quabevo.room.store;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.telritix.quabevo.common.base.BaseActivity;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.home.MainBaseFragmentAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StoreActivity extends BaseActivity {
    public static String SHOW_TYPE = "show_type";
    public static String SHOW_STORE_TYPE = "show_store_type";

    /**
     * The fragment and title lists share indexes (0 store, 1 mine), and the adapter reads both.
     */
    private List<Fragment> mFragments = new ArrayList<>();
    private List<String> titleStr = new ArrayList<>();

    private ImageView backButton;
    // index of the page shown first: 0 store, 1 mine
    private int showType;
    private TabLayout tabLayout;
    private ViewPager viewPager;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_store;
    }

    /**
     * Any positive ePageTypes opens the mine tab, while zero or negative opens the store tab. For
     * example, start(ctx, 3, 2) shows mine, and both fragments get store type 2.
     */
    public static void start(Context context, int ePageTypes, int default_type) {
        Intent intent = new Intent(context, StoreActivity.class);
        intent.putExtra(SHOW_TYPE, ePageTypes > 0 ? 1 : 0);
        intent.putExtra(SHOW_STORE_TYPE, default_type);
        context.startActivity(intent);
    }

    @Override
    protected void afterInject() {
        super.afterInject();
        // EventBus throws if the same subscriber registers twice, so registration is skipped when
        // it is already done.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        int defType = 0;
        Intent intent = getIntent();
        // Both extras are read only when SHOW_TYPE is present. Otherwise both stay 0.
        if (intent != null && intent.hasExtra(SHOW_TYPE)) {
            showType = intent.getIntExtra(SHOW_TYPE, 0);
            defType = intent.getIntExtra(SHOW_STORE_TYPE,0);
        }
        titleStr.add(getString(R.string.str_store));
        titleStr.add(getString(R.string.str_mine));
        // The first argument is the tab index, and both fragments get the same defType.
        mFragments.add(StoreOrMineFragment.newInstance(0,defType));
        mFragments.add(StoreOrMineFragment.newInstance(1,defType));

        backButton = findViewById(R.id.store_iv_back);
        tabLayout = findViewById(R.id.store_tl_topic);
        viewPager = findViewById(R.id.store_vp);
        MainBaseFragmentAdapter mAdapter = new MainBaseFragmentAdapter(getSupportFragmentManager(), mFragments, titleStr);
        viewPager.setAdapter(mAdapter);
        // setupWithViewPager creates the tabs from the adapter titles, so the custom-view loop
        // below must run after it.
        tabLayout.setupWithViewPager(viewPager);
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

        // Set before the loop so getCurrentItem returns the chosen page and its tab gets the
        // selected style from the start.
        viewPager.setCurrentItem(showType);
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                // The inflated TextView replaces the default label, and updateTabTextView styles
                // only that custom view.
                tab.setCustomView(getTabView(i));
                if ( i == viewPager.getCurrentItem())
                    updateTabTextView(tab, true);
            }
        }


        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    public View getTabView(int position) {
        View tabView = LayoutInflater.from(mContext).inflate(R.layout.store_tab_text, null);
        // The title is set only when the layout's root view is a TextView.
        if (tabView instanceof TextView) {
            ((TextView) tabView).setText(titleStr.get(position));
        }
        return tabView;
    }

    private void updateTabTextView(TabLayout.Tab tab, boolean isSelect) {
        // Tabs without a title from the adapter are left unstyled.
        if (tab == null || tab.getText() == null) {
            return;
        }
        View v = tab.getCustomView();
        if (v != null && v instanceof TextView) {
            TextView textView = (TextView) v;
            // The appearance is applied first, so the explicit color and the size in sp set after
            // it override the values from the style.
            textView.setTextAppearance(mContext, isSelect?R.style.HomeTitleText : R.style.MediumTextView);
            textView.setTextColor(getResources().getColor(isSelect?R.color.color_282828 : R.color.color_bdbdbd));
            textView.setTextSize(isSelect ? 22 : 16);
        }
    }

    /**
     * Delivered on the main thread because the handler touches the ViewPager and fragments. Every
     * String event posted on the default bus reaches this method.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventArrive(String event) {
        if (event == null)
            return;

        // The handler needs the fragment at index 1, so fewer than two fragments ends it.
        if(mFragments ==null || mFragments.size() <=1)
            return;

        if(TextUtils.equals(event, "goCheckMine")) {
           if(viewPager==null)
             return;
            // Switches to the mine tab, then gives the mine fragment the store fragment's current
            // inner page position.
            viewPager.setCurrentItem(1);
            int current = ((StoreOrMineFragment) mFragments.get(0)).getCurrentViewPagerPosition();
            ((StoreOrMineFragment)mFragments.get(1)).setCurrentViewPagerPosition(current);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in afterInject. Without it, the bus keeps a reference to the
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
