/*
 * Pages a ViewPager through prebuilt views, keeping its own copies of the view and title lists.
 * updateView replaces both lists together and notifies the pager. Each page object is its view: it
 * is added to the container on instantiation and removed on destroy.
 */
package org.cocos2dx.javascript.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of the Ludo rule dialog: one view per page, titled by the title of the same index.
 */
public class IndiaRuleAdapter extends PagerAdapter {

    private final List<View> views = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();

    public void updateView(List<View> views, List<String> titles) {
        // The lists are copied, so later changes to the caller's lists don't reach the pager until
        // the next updateView.
        this.views.clear();
        this.views.addAll(views);
        this.titles.clear();
        this.titles.addAll(titles);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Only the views decide the page count. Titles may be fewer.
        return views.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = views.get(position);
        // The stored View instance itself is added. Android's addView throws if that view still
        // has another parent.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // Pages without a title, when titles is shorter than views, get a null title.
        return position < titles.size() ? titles.get(position) : null;
    }
}
