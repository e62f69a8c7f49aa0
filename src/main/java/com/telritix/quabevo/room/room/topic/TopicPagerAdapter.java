/*
 * Shows one caller-supplied content view per topic in a ViewPager and titles each page with that
 * topic's tag. Both lists start null and are set together by updateTopicInfo, which then tells the
 * pager to refresh. Until then, and whenever the lists are empty or differ in size, the page count
 * is zero.
 */
package com.telritix.quabevo.room.room.topic;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import com.telritix.quabevo.room.room.data.TopicBean;

import java.util.List;

public class TopicPagerAdapter extends PagerAdapter {

    private List<TopicBean> topicBeanList;

    private List<View> contentViewList;

    @Override
    public int getCount() {
        int num = 0;
        if (contentViewList == null || contentViewList.size() == 0){
            return num;
        }
        if (topicBeanList == null || topicBeanList.size() == 0){
            return num;
        }
        if (contentViewList.size() != topicBeanList.size()){
            return num;
        }
        num = contentViewList.size();
        return num;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = contentViewList.get(position);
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
        // Indexes topicBeanList directly and relies on getCount keeping position below its size.
        return topicBeanList.get(position).tag;
    }

    public void updateTopicInfo(List<TopicBean> list, List<View> contentList){
        // A null topic list keeps the previous data, while a null content list is accepted and
        // makes getCount return zero.
        if (list == null){
            return;
        }
        this.topicBeanList = list;
        this.contentViewList = contentList;
        notifyDataSetChanged();
    }
}
