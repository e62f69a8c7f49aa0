/*
 * RecyclerView adapter that lists ActivityBean rows taken from RoomActivityManager: the visible
 * list for location 0 and the mic list for location 1. Each row shows the name, an icon and a
 * point indicator, and a tap hands the row's bean to the ActivityClickListener.
 */
package com.quabevo.activitylib.luckybox.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quabevo.activitylib.R;
import com.quabevo.activitylib.RoomActivityManager;
import com.quabevo.activitylib.luckybox.bean.ActivityBean;
import com.telritix.quabevo.common.util.ImageLoadUtils;

import java.util.List;

public class ActivityListAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private List<ActivityBean> activityList;
    private ActivityClickListener listener;
    /**
     * Any location other than 0 or 1 leaves the list null, and getItemCount then reports 0 rows.
     */
    public ActivityListAdapter(Context mContext, int activityLocation, ActivityClickListener listener) {
        this.mContext = mContext;
        if(activityLocation ==0){
            activityList = RoomActivityManager.getInstance().getVisibleActivities();
        }else if(activityLocation ==1) {
            activityList = RoomActivityManager.getInstance().getMicActivities();
        }

        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.activity_list_item, parent, false);
        return new ActivityViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ActivityBean activity = activityList.get(position);
        // The listener is replaced on every bind and captures this position's bean, so a recycled
        // row always reports the bean it currently shows. A null listener makes taps do nothing.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.onActivityClick(activity);
                }
            }
        });
        ActivityViewHolder viewHolder = (ActivityViewHolder)holder;
        // A null name shows as empty text instead of keeping a recycled row's old name.
        viewHolder.tv_name.setText(activity.getName()!=null?activity.getName():"");
        // Icon priority is URL first, then a non-zero resource id, then no image. Clearing the
        // drawable stops a recycled row from keeping the previous row's icon.
        if(activity.getUrl()!=null){
            ImageLoadUtils.loadImageWithPlaceholder(viewHolder.iv_icon, activity.getUrl());
        }else if(activity.getImageResource()!=0){
            viewHolder.iv_icon.setImageResource(activity.getImageResource());
        }else{
            viewHolder.iv_icon.setImageDrawable(null);
        }
        // GONE rather than INVISIBLE, so a hidden point takes no layout space.
        viewHolder.pointView.setVisibility(activity.isShowPoint() ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return activityList!=null ? activityList.size(): 0;
    }


    public interface ActivityClickListener {
        void onActivityClick(ActivityBean activity);
    }

    public static class ActivityViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv_icon;
        private TextView tv_name;
        private View pointView;

        public ActivityViewHolder(View itemView) {
            super(itemView);
            iv_icon = itemView.findViewById(R.id.activity_list_item_im);
            tv_name = itemView.findViewById(R.id.activity_list_item_tv);
            pointView = itemView.findViewById(R.id.activity_list_item_point);
        }
    }
}
