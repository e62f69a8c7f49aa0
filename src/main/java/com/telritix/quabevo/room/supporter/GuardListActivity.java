/*
 * Hosts three GuardListFragment pages in a ViewPager with a TabLayout: weekly, monthly and total
 * rankings. All three pages are for the user id passed in through launch.
 */
package com.telritix.quabevo.room.supporter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.telritix.quabevo.common.base.BaseActivity;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.home.MainBaseFragmentAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Description:守护列表页面
 */
public class GuardListActivity extends BaseActivity implements View.OnClickListener {
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Intent extra key: launch writes the user id under it and initViewPager reads it back.
     */
    public static final String GUARD_USERID = "GUARD_USERID";

    public static void launch(Activity activity, String userId) {
        Intent intent = new Intent(activity, GuardListActivity.class);
        intent.putExtra(GUARD_USERID, userId);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_guard_list;
    }

    @Override
    protected void afterInject() {
        super.afterInject();
        ImageView list_back = findViewById(R.id.guard_list_back);
        list_back.setOnClickListener(this);
        initViewPager();
    }

    /**
     * Fragments are added in the same order as the title list. The type codes 1, 2 and 0 mean
     * weekly, monthly and total, so the weekly ranking is the first, default tab.
     */
    private void initViewPager() {
        String userId = getIntent().getStringExtra(GUARD_USERID);

        tabLayout = findViewById(R.id.guard_list_tl);
        viewPager = findViewById(R.id.guard_list_vp);
        tabLayout.setupWithViewPager(viewPager);

        // Clearing first keeps the list at exactly these three pages if this method runs again.
        fragments.clear();
        Fragment weeklyFragment = GuardListFragment.newInstance(1, userId); //周榜，默认
        fragments.add(weeklyFragment);
        Fragment monthlyFragment = GuardListFragment.newInstance(2, userId); //月榜
        fragments.add(monthlyFragment);
        Fragment totallyFragment = GuardListFragment.newInstance(0, userId); //总榜
        fragments.add(totallyFragment);

        MainBaseFragmentAdapter adapter = new MainBaseFragmentAdapter(getSupportFragmentManager(), fragments, Arrays.asList(
                getString(R.string.str_weekly),
                getString(R.string.str_monthly),
                getString(R.string.str_totally)
        ));
        viewPager.setAdapter(adapter);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.guard_list_back) {
            finish();
        }
    }
}
