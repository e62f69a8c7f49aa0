/*
 * RecyclerView adapter for one grid page of topics. It draws each topic's text on a background
 * color picked by position and shows state with an avatar, a name view and a check icon. Topics
 * that already have a selector avatar only show a toast when tapped. Other topics forward the tap
 * to the registered OnTopicSelectListener, which does the toggling and calls notify on this
 * adapter. The constructor stores the list reference it is given, so flag changes the listener
 * makes show on the next bind.
 */
package com.telritix.quabevo.room.room.topic;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.telritix.quabevo.common.util.ImageLoadUtils;
import com.telritix.quabevo.common.widget.RadiusImageView;
import com.telritix.quabevo.message.pojo.TopicDetailData;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.widget.TopicItemBgView;

import java.util.List;

public class TopicDetailAdapter extends RecyclerView.Adapter<TopicDetailAdapter.TopicDetailViewHolder> {

    private List<TopicDetailData> topicDetails;
    private Context mContext;
    private OnTopicSelectListener listener;

    /**
     * 背景色
     */
    private static String[] bgColors = new String[]{
            "#FFEAEA", "#E1F4FF", "#FDF4E1", "#EBFFD9",
            "#E5EBFE", "#FFECF9", "#DFFCF5", "#F5E9FD",
    };

    public TopicDetailAdapter(Context context, List<TopicDetailData> data) {
        mContext = context;
        topicDetails = data;
    }

    @Override
    public TopicDetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.topic_detail_item, parent, false);
        return new TopicDetailViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TopicDetailViewHolder holder, int position) {
        TopicDetailData topicDetailData = topicDetails.get(position);
        // A null item skips text, visibility and click setup, so a recycled holder keeps whatever
        // its previous binding set.
        if (topicDetailData != null) {
            // A missing topic text is shown as "error".
            holder.tv_desc.setText(topicDetailData.topic != null ? topicDetailData.topic : "error");

            if (topicDetailData.selectorAvatar != null) {
                //有选择者头像，表示已被选中
                holder.avatarView.setVisibility(View.VISIBLE);
                holder.tv_name.setVisibility(View.VISIBLE);
                holder.selectIcon.setVisibility(View.VISIBLE);
                ImageLoadUtils.loadImage(holder.avatarView,topicDetailData.selectorAvatar);
                // A topic taken by someone shows avatar, name and check icon, and a tap only shows
                // the str_choose_up toast, so it can never be toggled or added to the popup's
                // picks.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Toast.makeText(mContext,mContext.getString(R.string.str_choose_up),Toast.LENGTH_SHORT).show();
                    }
                });

            } else {
                holder.avatarView.setVisibility(View.GONE);
                holder.tv_name.setVisibility(View.GONE);
                // For a free topic the check icon follows the local isSelected flag that the
                // popup's listener toggles.
                holder.selectIcon.setVisibility(topicDetailData.isSelected ? View.VISIBLE : View.GONE);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener is read at click time, so it may be set after the adapter
                        // is attached; with none set, taps do nothing.
                        if (listener != null) {
                            listener.onTopicSelected(topicDetailData);
                        }
                    }
                });
            }
        }

        // Colors cycle through the eight entries by position, so position 10 uses index 2; this
        // runs even for a null item.
        holder.bgView.setColor(Color.parseColor(bgColors[position % 8]));
    }


    @Override
    public int getItemCount() {
        // A null list shows no items.
        return topicDetails != null ? topicDetails.size() : 0;
    }

    public static class TopicDetailViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_desc;
        private TextView tv_name;
        private RadiusImageView avatarView;
        private ImageView selectIcon;
        private TopicItemBgView bgView;

        public TopicDetailViewHolder(View itemView) {
            super(itemView);
            tv_desc = itemView.findViewById(R.id.topic_item_desc);
            avatarView = itemView.findViewById(R.id.topic_item_image);
            tv_name = itemView.findViewById(R.id.topic_item_name);
            selectIcon = itemView.findViewById(R.id.topic_item_select);
            bgView = itemView.findViewById(R.id.topic_detail_bg);
        }
    }

    public void setOnTopicSelectListener(OnTopicSelectListener listener) {
        this.listener = listener;
    }

    public interface OnTopicSelectListener {
        public void onTopicSelected(TopicDetailData data);
    }
}
