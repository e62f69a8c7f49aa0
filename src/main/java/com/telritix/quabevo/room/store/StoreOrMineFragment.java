/*
 * Builds a tabbed pager of five room-item categories. The pages are store lists when the show type
 * is 0 and the user's owned lists otherwise. Arguments select that mode and the starting page. One
 * fragment is created per tab title, and the pager adapter pairs fragments with titles by index.
 * Each tab gets a custom TextView whose style changes with selection, and
 * setCurrentViewPagerPosition lets callers jump to a page and reload it.
 */
package com.telritix.quabevo.room.store;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.telritix.quabevo.common.base.BaseFragment;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.home.MainBaseFragmentAdapter;
import com.telritix.quabevo.room.store.mine.MineBubbleFragment;
import com.telritix.quabevo.room.store.mine.MineEffectFragment;
import com.telritix.quabevo.room.store.mine.MineFramesFragment;
import com.telritix.quabevo.room.store.mine.MineRingsFragment;
import com.telritix.quabevo.room.store.mine.MineShieldFragment;
import com.telritix.quabevo.room.store.mine.MineThemeFragment;
import com.telritix.quabevo.room.store.store.StoreBubbleFragment;
import com.telritix.quabevo.room.store.store.StoreEntranceFragment;
import com.telritix.quabevo.room.store.store.StoreFramesFragment;
import com.telritix.quabevo.room.store.store.StoreRingsFragment;
import com.telritix.quabevo.room.store.store.StoreShieldFragment;
import com.telritix.quabevo.room.store.store.StoreThemeFragment;
import com.telritix.quabevo.room.widget.RtlViewPager;

import java.util.ArrayList;
import java.util.List;

public class StoreOrMineFragment extends BaseFragment {
    /**
     * Argument keys: the mode, where 0 means store, and the index of the first page to show.
     */
    public final static String SHOW_TYPE = "show_type";
    public final static String SHOW_STORE_TYPE = "show_store_type";

    private TabLayout mTabLayout;
    private RtlViewPager mViewPager;
    /**
     * Parallel lists: index i in one matches index i in the other, which getTabView and the pager
     * adapter rely on.
     */
    private List<Fragment> roomListFragments = new ArrayList<>();
    private List<String> titleList = new ArrayList<>();

    private int showType = 0;

    public static Fragment newInstance(int showType, int storeType) {
        Bundle bundle = new Bundle();
        bundle.putInt(SHOW_TYPE, showType);
        bundle.putInt(SHOW_STORE_TYPE, storeType);
        StoreOrMineFragment fragment = new StoreOrMineFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_store;
    }

    @Override
    protected void afterInject(View view) {
        super.afterInject(view);
        Bundle bundle = getArguments();
        // Without arguments the first page is shown and showType stays 0 (store).
        int showStore = 0;
        if (bundle != null) {
            showType = bundle.getInt(SHOW_TYPE);
            showStore = bundle.getInt(SHOW_STORE_TYPE);
        }
        mTabLayout = view.findViewById(R.id.store_f_tl);
        mViewPager = view.findViewById(R.id.store_f_vp);
        // Linked before the adapter exists; the tabs are built from the adapter's page titles once
        // it is set below.
        mTabLayout.setupWithViewPager(mViewPager);

        // Cleared first so a repeated afterInject does not double the tabs. The add order here is
        // the tab order.
        titleList.clear();
        roomListFragments.clear();
        titleList.add(mContext.getString(R.string.str_entrance_effect));
        titleList.add(mContext.getString(R.string.str_frames));
        titleList.add(mContext.getString(R.string.str_text_bubble));
        titleList.add(mContext.getString(R.string.str_theme));
        titleList.add(mContext.getString(R.string.str_rings));

        //create one fragment per tab title
        for (String title : titleList) {
            // Each title is matched back against the same string resources to choose the page
            // class, so the tab order comes only from titleList. A title that matches no branch
            // gets a generic fragment built from the mode flag and the title.
            if (TextUtils.equals(title, mContext.getString(R.string.str_entrance_effect))) {
                roomListFragments.add(showType == 0 ? StoreEntranceFragment.newInstance() : MineEffectFragment.newInstance());
            } else if (TextUtils.equals(title, mContext.getString(R.string.str_frames))) {
                roomListFragments.add(showType == 0 ? StoreFramesFragment.newInstance() : MineFramesFragment.newInstance());
            } else if (TextUtils.equals(title, mContext.getString(R.string.str_rings))) {
                roomListFragments.add(showType == 0 ? StoreRingsFragment.newInstance() : MineRingsFragment.newInstance());
            } else if (TextUtils.equals(title, mContext.getString(R.string.str_shield))) {
                roomListFragments.add(showType == 0 ? StoreShieldFragment.newInstance() : MineShieldFragment.newInstance());
            } else if (TextUtils.equals(title, mContext.getString(R.string.str_theme))) {
                roomListFragments.add(showType == 0 ? StoreThemeFragment.newInstance() : MineThemeFragment.newInstance());
            } else if (TextUtils.equals(title, mContext.getString(R.string.str_text_bubble))) {
                roomListFragments.add(showType == 0 ? StoreBubbleFragment.newInstance() : MineBubbleFragment.newInstance());
            } else {
                roomListFragments.add(showType == 0 ? StoreBaseFragment.newInstance(true, title) : StoreBaseFragment.newInstance(false, title));
            }
        }

        mViewPager.setAdapter(new MainBaseFragmentAdapter(getChildFragmentManager(), roomListFragments, titleList));

        // Applied after the adapter is set, so the index refers to the pages just added.
        mViewPager.setCurrentItem(showStore);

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

        // Custom views are attached after the first page is chosen. The current tab is styled by
        // hand here because the listener was added after setCurrentItem and did not see that
        // selection.
        for (int i = 0; i < mTabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = mTabLayout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(getTabView(i));
                if (i == mViewPager.getCurrentItem()) {
                    updateTabTextView(tab, true);
                }
            }
        }

    }

    public View getTabView(int position) {
        // Inflated without a parent; the text is set only when the layout's root is a TextView.
        View view = LayoutInflater.from(mContext).inflate(R.layout.store_item_tab_text, null);
        if (view instanceof TextView) {
            ((TextView) view).setText(titleList.get(position));
        }
        return view;
    }

    /**
     * Selected tabs get the bold style with color_282828, and other tabs get the medium style with
     * color_bdbdbd. Tabs with no text, or without a TextView custom view, are left unchanged.
     */
    private void updateTabTextView(TabLayout.Tab tab, boolean isSelect) {
        if (tab == null) {
            return;
        }
        if (tab.getText() == null) {
            return;
        }
        View view = tab.getCustomView();
        if (view == null) {
            return;
        }
        if (!(view instanceof TextView)) {
            return;
        }
        TextView textView = (TextView) view;
        textView.setTextAppearance(mContext, isSelect ? R.style.BoldTextView : R.style.MediumTextView);
        textView.setTextColor(isSelect ? getResources().getColor(R.color.color_282828) : getResources().getColor(R.color.color_bdbdbd));
    }

    /**
     * Returns 0 before the pager exists.
     */
    public int getCurrentViewPagerPosition() {
        return mViewPager != null ? mViewPager.getCurrentItem() : 0;
    }

    /**
     * Moves to the page, then reloads it when the index is below the list size. Every page is cast
     * to StoreBaseFragment, so each page class must extend it.
     */
    public void setCurrentViewPagerPosition(int position) {
        if (mViewPager != null) {
            mViewPager.setCurrentItem(position);
        }
        if (roomListFragments != null && roomListFragments.size() > position) {
            StoreBaseFragment baseFragment = (StoreBaseFragment) roomListFragments.get(position);
            baseFragment.refresh();
        }
    }

}
