/*
 * Serves a list of fragments, with optional titles, to a ViewPager through a state-saving pager
 * adapter. The list comes from the constructor or from add, and updateData replaces it as a whole
 * and always asks the pager to refresh. getItem, getCount and getPageTitle read straight from the
 * two public list fields.
 */
package com.telritix.quabevo.common.base;

import android.annotation.SuppressLint;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public class MainBaseFragmentAdapter extends FragmentStatePagerAdapter {

    public List<Fragment> mFragmentList;
    public List<String> mTitles;


    public MainBaseFragmentAdapter(FragmentManager fm) {
        this(fm, null, null);
    }

    @SuppressLint("WrongConstant")
    public MainBaseFragmentAdapter(FragmentManager fm, List<Fragment> list, List<String> titles) {
        // Only the visible page reaches the resumed state; neighbouring pages stay only started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);

        // A null list becomes an empty one, so isEmpty is false after construction and getCount
        // returns 0 instead of failing.
        mFragmentList = (list == null) ? new ArrayList<Fragment>() : list;
        mTitles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        // Returns null only if the public list field was set to null; otherwise an out-of-range
        // position throws from the list.
        return isEmpty() ? null : mFragmentList.get(position);
    }

    @Override
    public int getCount() {
        return isEmpty() ? 0 : mFragmentList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles may be missing or shorter than the fragment list; a position with no title gets
        // null.
        return (mTitles == null || position >= mTitles.size()) ? null : mTitles.get(position);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Pages are deliberately not destroyed.
    }

    /**
     * Recreates the list only if the field was set to null; after add, call notifyDataSetChanged
     * so the pager sees the new page.
     */
    public void add(Fragment fragment) {
        if (isEmpty()) {
            mFragmentList = new ArrayList<>();
        }
        mFragmentList.add(fragment);
    }


    /**
     * True only for a null list; an empty list counts as not empty.
     */
    public boolean isEmpty() {
        return (mFragmentList == null);
    }

    public void updateData(List<Fragment> list, List<String> titles) {
        if (list != null && titles != null) {
            // Replaces the data only when both lists are non-null and the same size; for example,
            // three fragments with two titles are ignored, but the pager is still notified.
            if (list.size() == titles.size()) {
                mFragmentList = list;
                mTitles = titles;
            }
        }
        notifyDataSetChanged();
    }


}
