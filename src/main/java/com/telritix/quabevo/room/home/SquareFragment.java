/*
 * Shows three room-list pages (explore, home, joined) in a ViewPager linked to a TabLayout, with
 * header buttons for search, room creation and, only in the India build, a country picker.
 * afterInject fills the titles and fragments in matching order, sets the adapter, then picks the
 * starting page from a stored preference. Selecting a page writes preferences so a later start can
 * reopen the joined page, and refreshes the explore or home page. Each tab carries an inflated
 * TextView whose style is swapped on select and unselect.
 */
package com.telritix.quabevo.room.home;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.dynamicload.framework.context.AppContextHolder;
import com.google.android.material.tabs.TabLayout;
import com.dordeno.vivashow.library.commonutils.PreferenceUtils;
import com.telritix.quabevo.common.base.BaseFragment;
import com.telritix.quabevo.common.user.AppConfig;
import com.telritix.quabevo.common.user.UserSession;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.RoomNavigator;
import com.telritix.quabevo.room.room.RoomManager;
import com.telritix.quabevo.room.widget.CountryPickerDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Square Fragment
 */

public class SquareFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Preference key: a stored 1 opens the joined page (index 2) on start, and any other value
     * opens home (index 1).
     */
    public final static String SHOW_SQUAR_TAB = "SHOW_SQUAR_TAB";
    private ViewPager mViewPager;
    private TabLayout tabLayout;
    /**
     * Kept in the same order as titleStr, so index i here is labelled by titleStr[i] and matches
     * the pager position.
     */
    private List<Fragment> mFragments = new ArrayList<>();
    private List<String> titleStr = new ArrayList<>();
    private ImageView iv_search, iv_country;
    private ImageView home_room_creat;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_square;
    }

    public ViewPager getViewPager() {
        return mViewPager;
    }

    @Override
    protected void afterInject(View rootView) {
        tabLayout = rootView.findViewById(R.id.home_tl_topic);
        mViewPager = rootView.findViewById(R.id.view_pager);
        iv_search = rootView.findViewById(R.id.home_main_search);
        home_room_creat = rootView.findViewById(R.id.home_room_creat);
        iv_country = rootView.findViewById(R.id.home_main_country);
        // The country button stays hidden outside the India build, so its click branch is
        // reachable only there.
        iv_country.setVisibility(AppConfig.isIndiaApp() ? View.VISIBLE : View.GONE);
        titleStr.add(getString(R.string.str_explore));
        titleStr.add(getString(R.string.str_home));
        titleStr.add(getString(R.string.str_joined));


        mFragments.add(ExploreFragment.newInstance());
        mFragments.add(HomeRoomFragment.newInstance());
        mFragments.add(MineRoomFragment.newInstance());

        iv_search.setOnClickListener(this);
        iv_country.setOnClickListener(this);
        home_room_creat.setOnClickListener(this);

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

        // Linking before the adapter is set still yields tabs, because the tab layout follows
        // adapter changes on the pager.
        tabLayout.setupWithViewPager(mViewPager);
        MainBaseFragmentAdapter mainViewPagerAdapter = new MainBaseFragmentAdapter(
                getChildFragmentManager(), mFragments, titleStr);
        mViewPager.setAdapter(mainViewPagerAdapter);

        // Restore the last remembered tab
        int showSquarTab = PreferenceUtils.getInt(AppContextHolder.getContext(), SHOW_SQUAR_TAB, 0);
        // Example: a stored 1 gives page 2, and the default 0 gives page 1, so startup never lands
        // on explore.
        if(showSquarTab==1){
            mViewPager.setCurrentItem(2);
        }else{
            mViewPager.setCurrentItem(1);
        }
        // Added after setCurrentItem, so the startup selection neither writes preferences nor
        // triggers a refresh.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The position indexes mFragments directly, which relies on the adapter holding
                // the same list in the same order.
                Fragment fragment = mFragments.get(position);
                if (fragment instanceof ExploreFragment) {
                    PreferenceUtils.putInt(AppContextHolder.getContext(), "SHOW_HOME_TAB", 0);
                    ((ExploreFragment) fragment).refresh();
                } else if (fragment instanceof MineRoomFragment) {
                    MineRoomFragment mineRoomFragment = (MineRoomFragment) fragment;
                    // The joined page is remembered only with more than three rooms. With 4 rooms,
                    // SHOW_SQUAR_TAB becomes 1 and SHOW_HOME_TAB becomes 1 outside the India build
                    // or 0 inside it. With 3 or fewer, only SHOW_HOME_TAB is reset and
                    // SHOW_SQUAR_TAB keeps its old value.
                    if (mineRoomFragment.getRoomListFragment() != null
                            && mineRoomFragment.getRoomListFragment().getRoomListSize() > 3) {
                        PreferenceUtils.putInt(AppContextHolder.getContext(),
                                "SHOW_HOME_TAB",
                                !AppConfig.isIndiaApp() ? 1 : 0);
                        PreferenceUtils.putInt(AppContextHolder.getContext(), SHOW_SQUAR_TAB, 1);
                    } else {
                        PreferenceUtils.putInt(AppContextHolder.getContext(),
                                "SHOW_HOME_TAB",
                                0);
                    }
                } else if (fragment instanceof HomeRoomFragment) {
                    // Choosing home clears both keys, so the next start opens home again.
                    PreferenceUtils.putInt(AppContextHolder.getContext(),
                            "SHOW_HOME_TAB", 0);
                    PreferenceUtils.putInt(AppContextHolder.getContext(),
                            SHOW_SQUAR_TAB, 0);
                    ((HomeRoomFragment) fragment).refresh();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Tabs exist only after the adapter is set. The startup selection fired before the custom
        // views were attached, so the current tab is given its selected style by hand here.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(getTabView(i));
                if (i == mViewPager.getCurrentItem()) {
                    updateTabTextView(tab, true);
                }
            }
        }

    }


    @Override
    public void onResume() {
        super.onResume();
    }


    public View getTabView(int pos) {
        // Inflated with no parent. The text is set only when the layout root is a TextView, and
        // any other root is returned unlabelled.
        View root = LayoutInflater.from(mContext).inflate(R.layout.square_tab_text, null);
        if (root instanceof TextView) {
            ((TextView) root).setText(titleStr.get(pos));
        }
        return root;
    }

    private String getRoomInfoKey() {
        return AppConfig.isQaEnv() + "_mine_room_info_" + UserSession.loadRegisterBean(mContext).userInfo.userId + '_' + AppConfig.isIndiaApp();

    }

    private void updateTabTextView(TabLayout.Tab tab, boolean isSelected) {
        // Tabs with no text are skipped, and only a TextView custom view is restyled.
        if (tab == null || tab.getText() == null) {
            return;
        }
        View root = tab.getCustomView();
        if (root != null && root instanceof TextView) {
            TextView textView = (TextView) root;
            textView.setTextAppearance(mContext, isSelected ? R.style.HomeTitleText : R.style.MediumTextView);
            // Color and size are set after setTextAppearance so they override whatever the style
            // applies. Selected tabs get 22 and unselected tabs get 16, in setTextSize's default
            // scaled-pixel unit.
            textView.setTextColor(getResources().getColor(isSelected ? R.color.color_282828 : R.color.color_bdbdbd));
            textView.setTextSize(isSelected ? 22 : 16);
        }
    }


    @Override
    public void onClick(View view) {
        // Navigation casts mContext to Activity, so the host context must be an Activity for these
        // clicks to work.
        int i = view.getId();
        if (i == R.id.home_main_search) {
            RoomNavigator.openFriendSearch((Activity) mContext);

        } else if (i == R.id.home_room_creat) {
            RoomManager.getInstance().enterOrCreateRoom((Activity) mContext, "click");

        } else if (i == R.id.home_main_country) {
            new CountryPickerDialog(mContext, true, false, UserSession.getMultiLang()).show();
        }
    }
}
