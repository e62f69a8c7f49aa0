/*
 * Pager adapter backed by a list of fragments and a list of titles. It uses
 * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, so only the page on screen is resumed. updateData swaps
 * both lists and asks the pager to refresh. getItemPosition then reports fragments no longer in
 * the list as POSITION_NONE so the pager drops them, and destroyItem keeps any fragment that is
 * still listed.
 */
package com.telritix.quabevo.room.home;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class MainBaseFragmentAdapter extends FragmentStatePagerAdapter {
    protected List<Fragment> mFragmentList;
    protected List<String> mTitles;

    public MainBaseFragmentAdapter(FragmentManager fragmentManager) {
        this(fragmentManager, null, null);
    }

    public MainBaseFragmentAdapter(FragmentManager fragmentManager, List<Fragment> fragmentList, List<String> titles) {
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        // A null fragment list is replaced with an empty one, so isEmpty is false straight after
        // construction.
        mFragmentList = fragmentList == null ? new ArrayList<>() : fragmentList;
        mTitles = titles;
    }

    public void add(Fragment fragment) {
        if (isEmpty()) {
            mFragmentList = new ArrayList<>();
        }
        mFragmentList.add(fragment);
    }

    @Override
    public Fragment getItem(int position) {
        return isEmpty() ? null : mFragmentList.get(position);
    }

    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    @Override
    public int getCount() {
        return isEmpty() ? 0 : mFragmentList.size();
    }

    public boolean isEmpty() {
        // This checks only for a null reference; a list with zero fragments is not counted as
        // empty here.
        return mFragmentList == null ? true : false;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles.get(position);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return mFragmentList.contains(object) ? POSITION_UNCHANGED : POSITION_NONE;
    }

    // fragments still in the list are kept instead of being destroyed
    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        if (!mFragmentList.contains(object)) {
            super.destroyItem(container, position, object);
        }
    }

    public void updateData(List<Fragment> fragmentList, List<String> titles) {
        // The lists are replaced only when both are non-null and have the same size. Otherwise the
        // old lists stay, but the pager is still told to refresh.
        if (fragmentList != null && titles != null && fragmentList.size() == titles.size()) {
            mFragmentList = fragmentList;
            mTitles = titles;
        }
        notifyDataSetChanged();
    }
}
