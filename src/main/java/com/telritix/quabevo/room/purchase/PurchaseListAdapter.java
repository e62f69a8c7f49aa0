/*
 * Feeds a ViewPager from two caller-built lists, pairing each prebuilt page view with the title at
 * the same index. instantiateItem attaches the existing view to the pager's container and returns
 * that view as the page key. isViewFromObject then matches by identity, and destroyItem detaches
 * it, so views are reused and not recreated. getPageTitle and getTabView read the same title list
 * to label tabs.
 */
package com.telritix.quabevo.room.purchase;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import com.telritix.quabevo.room.R;

import java.util.List;

public class PurchaseListAdapter extends PagerAdapter {

    private Context mContext;
    private List<String> titleList;
    private List<View> viewList;

    public PurchaseListAdapter(Context mContext, List<String> titleList, List<View> viewList) {
        this.mContext = mContext;
        this.titleList = titleList;
        this.viewList = viewList;
    }

    @Override
    public int getCount() {
        //不空，而且大小相等
        if (titleList == null || titleList.size() == 0 || viewList == null || viewList.size() == 0) {
            return 0;
        } else if (viewList.size() != titleList.size()) {
            // Lists of unequal length give no pages at all; for example, 3 titles and 2 views
            // count as 0, so every page index has both a view and a title.
            return 0;
        }
        return viewList.size();
    }

    /**
     * 每次滑动的时候生成的组件
     */
    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // The same View object is added each time its page comes into range, and destroyItem
        // removing it first lets it be added again, since a view can have only one parent.
        container.addView(viewList.get(position));
        return viewList.get(position);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // Identity works because the key returned from instantiateItem is the page view itself.
        return view == o;
    }

    /**
     * 每次滑动的时候销毁的组件
     */
    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }


    /**
     * 获得TabLayout 自动关联ViewPager需要的标题
     */
    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return titleList.get(position);
    }

    public View getTabView(int position) {
        // A fresh tab view is inflated on each call with no parent, so the caller must attach it;
        // its text comes from the same index as getPageTitle.
        View view = LayoutInflater.from(mContext).inflate(R.layout.purchase_list_tab_item, null);
        TextView textView = view.findViewById(R.id.rank_tab_item_text);
        textView.setText(titleList.get(position));
        return view;
    }
}
