/*
 * Serves a fixed set of pre-built page views to a ViewPager and pairs each view with the title
 * string at the same index. The page count is the shared length of the two lists. It is zero when
 * either list is null or empty or when their sizes differ, which keeps the title and view lookups
 * in range. getTabView builds a separate tab header from a layout and picks an icon for the first
 * two positions.
 */
package com.telritix.quabevo.room.room.rank;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.telritix.quabevo.room.R;

import java.util.List;

public class RankListAdapter extends PagerAdapter {

    private Context mContext;

    private List<String> titleList;

    private List<View> viewList;

    public RankListAdapter(Context mContext, List<String> titleList, List<View> viewList) {
        this.mContext = mContext;
        this.titleList = titleList;
        this.viewList = viewList;
    }

    @Override
    public int getCount() {
        int num = 0;
        if (titleList == null || titleList.size() == 0){
            return num;
        }

        if (viewList == null || viewList.size() == 0){
            return num;
        }

        if (viewList.size() != titleList.size()){
            return num;
        }

        num = viewList.size();

        return num;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Pages are the caller's own View objects, not inflated copies, and returning that same
        // object lets isViewFromObject match it by identity.
        View view = viewList.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titleList.get(position);
    }

    public View getTabView(int position) {
        // Inflated with no parent, so the caller must attach it; positions above 1 keep whatever
        // image the layout itself defines.
        View view = LayoutInflater.from(mContext).inflate(R.layout.room_list_tab_item, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.rank_tab_item_image);
        if (position == 0) {
            imageView.setImageResource(R.drawable.rank_list_daily_icon);
        } else if (position == 1) {
            imageView.setImageResource(R.drawable.rank_list_weekly_icon);
        }
        TextView textView = (TextView) view.findViewById(R.id.rank_tab_item_text);
        textView.setText(titleList.get(position));
        return view;
    }
}
