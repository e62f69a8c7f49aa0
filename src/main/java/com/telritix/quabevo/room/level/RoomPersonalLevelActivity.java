/*
 * Hosts a two-page pager, with the personal level page first and the room level page second, under
 * matching tabs. The start method chooses the opening page through an int extra. Selecting a tab
 * resizes its text to 18sp, and unselecting shrinks it back to 16sp. Selecting a page swaps the
 * top background between two gradients depending on the fragment type. The back icon closes the
 * screen.
 */
package com.telritix.quabevo.room.level;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.telritix.quabevo.common.annotation.ImmersiveMode;
import com.telritix.quabevo.common.annotation.Type;
import com.telritix.quabevo.common.base.BaseActivity;
import com.telritix.quabevo.common.util.DisplayUtils;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.home.BaseFragmentAdapter;
import com.telritix.quabevo.room.widget.RtlViewPager;

import java.util.ArrayList;
import java.util.List;

@ImmersiveMode(type = Type.ROOM)
public class RoomPersonalLevelActivity extends BaseActivity {

    public static final String EXTRA_LEVEL_FROM = "room_level_from";

    private View bgView;

    private ImageView backButton;

    private TabLayout tabLayout;

    private RtlViewPager viewPager;

    private int currentPage;

    /**
     * from is used directly as the page index: 0 opens the personal level page and 1 opens the
     * room level page, following the order in initViewPager.
     */
    public static void start(Context context, int from) {
        Intent intent = new Intent(context,RoomPersonalLevelActivity.class);
        intent.putExtra(EXTRA_LEVEL_FROM,from);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_room_personal_level;
    }

    @Override
    protected void afterInject() {
        super.afterInject();

        Intent intent = getIntent();
        // Without the extra, currentPage keeps its default of 0, so the personal level page opens.
        if (intent != null && intent.hasExtra(EXTRA_LEVEL_FROM)) {
            currentPage = intent.getIntExtra(EXTRA_LEVEL_FROM,-1);
        }

        // initListener relies on backButton, which initView assigns, so the order of these two
        // calls matters.
        initView();
        initListener();
    }

    private void initView() {
        bgView = findViewById(R.id.view_bg_gaint);
        backButton = findViewById(R.id.level_iv_back);
        tabLayout = findViewById(R.id.level_tl_topic);
        viewPager = findViewById(R.id.level_vp);

        initViewPager();
    }

    private void initViewPager() {
        // fragments and titles are parallel lists whose index order defines the page numbers used
        // by start. The fragments list is final so the page listener below can capture it.
        final List<Fragment> fragments = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        fragments.add(PersonalLevelFragment.newInstance());
        fragments.add(RoomLevelFragment.newInstance());
        titles.add(getString(R.string.str_personal_level));
        titles.add(getString(R.string.str_room_level));
        BaseFragmentAdapter adapter = new BaseFragmentAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(adapter);

        // setupWithViewPager builds the tabs from the adapter's titles, so it has to run after
        // setAdapter.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                updateTabTextView(tab,true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                updateTabTextView(tab,false);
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
               updateBackground(position,fragments);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // ViewPager does not report onPageSelected when the requested item is already current (for
        // example page 0), so the background is also set explicitly for the starting page.
        viewPager.setCurrentItem(currentPage);
        updateBackground(currentPage,fragments);
    }

    /**
     * The choice depends on the fragment's type, not its index: PersonalLevelFragment gets one
     * gradient and every other page gets the other.
     */
    private void updateBackground(int position,List<Fragment> fragments) {
        Fragment fragment = fragments.get(position);
        if (fragment instanceof PersonalLevelFragment) {
            bgView.setBackgroundResource(R.drawable.shape_g_00f2fe_4facfe);
        } else {
            bgView.setBackgroundResource(R.drawable.shape_g_9643ff_e24bff);
        }
    }

    /**
     * The tab text is rebuilt as a spannable with an absolute pixel size converted from sp, so the
     * size stays consistent with the user's font scale. A null tab or null text is skipped.
     */
    private void updateTabTextView(TabLayout.Tab tab,boolean isSelected) {
        if (tab != null && tab.getText() != null) {
            String tabStr = tab.getText().toString().trim();
            SpannableString spannableString = new SpannableString(tabStr);
            AbsoluteSizeSpan sizeSpan;
            if (isSelected) {
                sizeSpan = new AbsoluteSizeSpan(DisplayUtils.sp2px(mContext,18), false);//第二个参数boolean dip，如果为true，表示前面的字体大小单位为dip，否则为像素。
            } else {
                sizeSpan = new AbsoluteSizeSpan(DisplayUtils.sp2px(mContext,16), false);//第二个参数boolean dip，如果为true，表示前面的字体大小单位为dip，否则为像素，同上。
            }
            spannableString.setSpan(sizeSpan, 0, tabStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tab.setText(spannableString);
        }
    }

    private void initListener() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
