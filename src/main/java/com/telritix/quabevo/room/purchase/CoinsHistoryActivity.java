/*
 * Shows the coin record screen: a back button that closes the activity and a tab strip over a
 * pager of three CoinsHistoryFragment pages. The pages are built with list types 1, 2 and 3 and
 * paired by position with the recharge, income and outcome titles. The list order therefore fixes
 * both the tab labels and the query each page sends.
 */
package com.telritix.quabevo.room.purchase;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.telritix.quabevo.common.base.BaseActivity;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.home.BaseFragmentAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 金币记录
 */

public class CoinsHistoryActivity extends BaseActivity implements View.OnClickListener {
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private ImageView backButton;

    /**
     * Starts the screen from the given context with a plain explicit intent carrying no extras.
     */
    public static void launch(Context context) {
        context.startActivity(new Intent(context, CoinsHistoryActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_coins_history;
    }

    @Override
    protected void afterInject() {
        backButton = findViewById(R.id.purchase_back);
        backButton.setOnClickListener(this);
        initViewPager();
    }

    private void initViewPager() {
        tabLayout = findViewById(R.id.purchase_tl);
        viewPager = findViewById(R.id.purchase_vp);
        // Linking before the adapter is set works because the TabLayout picks up the adapter when
        // setAdapter runs below and creates one tab per title.
        tabLayout.setupWithViewPager(viewPager);
        List<Fragment> fragments = new ArrayList<>();
        CoinsHistoryFragment coinsHistoryFragment1 = new CoinsHistoryFragment(1);
        fragments.add(coinsHistoryFragment1);
        CoinsHistoryFragment coinsHistoryFragment2 = new CoinsHistoryFragment(2);
        fragments.add(coinsHistoryFragment2);
        CoinsHistoryFragment coinsHistoryFragment3 = new CoinsHistoryFragment(3);
        fragments.add(coinsHistoryFragment3);
        // The fragment list and the title list must keep the same length and order.
        BaseFragmentAdapter rankPageAdapter = new BaseFragmentAdapter(getSupportFragmentManager(), fragments, Arrays.asList(getString(R.string.str_recharge), getString(R.string.str_income), getString(R.string.str_outcome)));
        viewPager.setAdapter(rankPageAdapter);
    }

    @Override
    public void onClick(View view) {
        if (view.equals(backButton)) finish();

    }
}
