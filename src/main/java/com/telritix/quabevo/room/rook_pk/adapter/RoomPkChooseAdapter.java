/*
 * Supplies a ViewPager with pages taken from a list of prebuilt RoomPkLayout views, paired by
 * index with a list of page titles. Each page view is added to the container when it is
 * instantiated and removed when it is destroyed, and the view itself serves as the page key.
 */
package com.telritix.quabevo.room.rook_pk.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.telritix.quabevo.room.rook_pk.ui.RoomPkLayout;

import java.util.List;

public class RoomPkChooseAdapter extends PagerAdapter {
    private List<String> stringList;
    private List<RoomPkLayout> contentViewList;


    public RoomPkChooseAdapter(List<String> stringList, List<RoomPkLayout> contentViewList) {
        this.stringList = stringList;
        this.contentViewList = contentViewList;
    }

    @Override
    public int getCount() {
        // The pager shows no pages when either list is null or empty, or when their sizes differ;
        // for example, 2 layouts with 3 titles give a count of 0.
        if (contentViewList == null || contentViewList.size() == 0 || stringList == null || stringList.size() == 0) {
            return 0;
        } else {
            if (contentViewList.size() != stringList.size()) {
                return 0;
            }
            return contentViewList.size();
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View vv = (View) contentViewList.get(position);
        container.addView(vv);
        return vv;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }


    @Override
    public CharSequence getPageTitle(int position) {
        return stringList.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // Identity comparison works because instantiateItem returns the page view itself as the
        // key.
        return view == o;
    }
}
