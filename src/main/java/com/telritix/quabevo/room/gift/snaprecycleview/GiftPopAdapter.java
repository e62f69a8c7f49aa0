/*
 * Shows a fixed list of prebuilt views as ViewPager pages: each page's view is the list entry at
 * its position, added to the container when created and removed when destroyed, and that view is
 * also the page's key.
 */
package com.telritix.quabevo.room.gift.snaprecycleview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class GiftPopAdapter extends PagerAdapter {

    private Context mContext;
    /**
     * Held by reference, so getCount follows any outside changes to this list.
     */
    private List<View> contentViewList;

    public GiftPopAdapter(Context context, List<View>result){
        this.mContext = context;
        contentViewList = result;
    }

    @Override
    public int getCount() {
        return contentViewList.size();
    }

    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view =contentViewList.get(position);
        // The view must have no parent here, or addView throws.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container,int position, @NonNull Object object) {
        // 销毁项 - 移除View实例
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Holds because instantiateItem returns the view itself as the key.
        return view == object;
    }
}
