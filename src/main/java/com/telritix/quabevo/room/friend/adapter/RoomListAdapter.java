/*
 * Shows rooms in a RecyclerView using the shared item list from BaseListAdapter.
 * onCreateItemViewHolder inflates one row layout and wraps it in a RoomViewHolder, which looks up
 * its views once. bindItemViewHolder passes the item to bindRoom only when it is a RoomBean, so
 * items of other types leave the row as it was. bindRoom then fills the cover, title, tag, owner
 * text, heat, lock and flag from the bean.
 */
package com.telritix.quabevo.room.friend.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telritix.quabevo.common.bean.RoomBean;
import com.telritix.quabevo.common.gift.ImageLoader;
import com.telritix.quabevo.common.util.ImageLoadUtils;
import com.telritix.quabevo.common.widget.CamdyImageView;
import com.telritix.quabevo.room.R;

public class RoomListAdapter extends BaseListAdapter {

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_room_list_item, parent, false);
        return new RoomViewHolder(root);
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Items are untyped in this adapter, so the cast is guarded by instanceof.
        Object object = dataList.get(position);
        if (object instanceof RoomBean) {
            RoomBean bean = (RoomBean) object;
            ((RoomViewHolder) holder).bindRoom(bean);
        }
    }

    /**
     * Looks up the row's views once in the constructor, so binding does not search the view tree
     * again.
     */
    public static class RoomViewHolder extends RecyclerView.ViewHolder {

        ImageView thumbView;
        TextView title;
        TextView tagView;
        //房主名字或者是房间公告
        TextView ownerView;
        TextView onlineNumberView;
        CamdyImageView liveGifView;
        ImageView countryFlagView;
        ImageView lockView;

        public RoomViewHolder(View itemView) {
            super(itemView);
            thumbView = itemView.findViewById(R.id.iv_room_thumb);
            title = itemView.findViewById(R.id.tv_room_title);
            tagView = itemView.findViewById(R.id.tv_room_tag);
            ownerView = itemView.findViewById(R.id.tv_room_owner);
            onlineNumberView = itemView.findViewById(R.id.tv_online_number);
            liveGifView = itemView.findViewById(R.id.iv_living_gif);
            countryFlagView = itemView.findViewById(R.id.iv_country_img);
            lockView = itemView.findViewById(R.id.iv_room_lock);
        }

        public void bindRoom(RoomBean room) {
            // A null room leaves the row showing whatever it held before.
            if (room == null) {
                return;
            }
            ImageLoadUtils.loadThumbnail(thumbView, room.cover);
            title.setText(room.title);
            // Only the first tag is shown. An empty or null tag hides the label entirely.
            String tag = room.getTagFirst();
            if (!TextUtils.isEmpty(tag)) {
                tagView.setVisibility(View.VISIBLE);
                tagView.setText(tag);
            } else {
                tagView.setVisibility(View.GONE);
            }
            // Shows the announcement when it is set. An empty value or the literal text "null"
            // falls back to the owner's user name.
            if (!TextUtils.isEmpty(room.announcement) && !TextUtils.equals("null", room.announcement)) {
                ownerView.setText(String.valueOf(room.announcement));
            } else {
                ownerView.setText(room.userName);
            }
            onlineNumberView.setText(String.valueOf(room.heat));
            // A heat above zero loads the online animation through ImageLoader. Zero or a negative
            // value shows the static offline image instead.
            if (room.heat > 0) {
                ImageLoader.loadResource(R.drawable.room_list_on_line, liveGifView);
            } else {
                liveGifView.setImageResource(R.drawable.room_list_off_line);
            }
            if (room.isNeedPwd()) {
                lockView.setVisibility(View.VISIBLE);
            } else {
                lockView.setVisibility(View.GONE);
            }
            // Hides the flag in the same empty or "null" cases as the announcement; otherwise the
            // flag is loaded from the nationalFlag value.
            if (!TextUtils.isEmpty(room.nationalFlag) && !TextUtils.equals("null", room.nationalFlag)) {
                countryFlagView.setVisibility(View.VISIBLE);
                ImageLoadUtils.loadThumbnail(countryFlagView, room.nationalFlag);
            } else {
                countryFlagView.setVisibility(View.GONE);
            }
        }
    }
}
