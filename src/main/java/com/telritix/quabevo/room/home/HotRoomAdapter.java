/*
 * Feeds a RecyclerView with one cell per RoomBean, followed by a single footer cell that reports
 * paging progress. getItemViewType marks the last position as the footer, and onCreateViewHolder
 * inflates the matching layout. onBindViewHolder then fills room cells from dataList, or sets up
 * the footer from loadState. The caller owns dataList and changes loadState through
 * setLoadStateAndNotify or setLoadState, and taps go back through OnRoomClickListener. When the
 * list uses a grid, the footer is stretched across every column.
 */
package com.telritix.quabevo.room.home;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telritix.quabevo.common.bean.RoomBean;
import com.telritix.quabevo.common.gift.ImageLoader;
import com.telritix.quabevo.common.user.AppConfig;
import com.telritix.quabevo.common.util.ImageLoadUtils;
import com.telritix.quabevo.common.widget.CamdyImageView;
import com.telritix.quabevo.common.widget.FamilyTagView;
import com.telritix.quabevo.room.R;

import java.util.List;

public class HotRoomAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int TYPE_ROOM = 1;
    public static final int TYPE_FOOTER = 2;
    public static final int TYPE_PLACEHOLDER = 3;
    /**
     * TYPE_FAKE shares the value 3 with TYPE_PLACEHOLDER, so either name selects the fake item
     * layout in onCreateViewHolder.
     */
    public static final int TYPE_FAKE = 3;

    private final int roomViewType = 1;
    private final int footerViewType = 2;
    // 1 loading, 2 idle, 3 no more data
    private int loadState = 2;

    private Context mContext;
    /**
     * Kept by reference, so the caller's later changes to this list show up on the next count or
     * bind. It must not be null, because getItemCount calls size on it.
     */
    private List<RoomBean> dataList;
    /**
     * May be null, in which case taps on any cell are ignored.
     */
    private OnRoomClickListener listener;

    public HotRoomAdapter(Context context, List<RoomBean> roomList, OnRoomClickListener listener) {
        this.mContext = context;
        this.dataList = roomList;
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // The footer is always the last position. With 10 rooms getItemCount is 11, so position 10
        // gives the footer and positions 0 to 9 give rooms. With an empty list, position 0 is the
        // footer.
        if (position + 1 == getItemCount()) {
            //footer
            return footerViewType;
        }
        //room item
        return roomViewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // roomViewType and footerViewType from getItemViewType hold the same values as TYPE_ROOM
        // and TYPE_FOOTER. Only the types 1, 2 and 3 inflate a layout, and any other value returns
        // null.
        if (viewType == TYPE_ROOM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_hot_room_item, parent, false);
            return new HotRoomViewHolder(view);
        } else if (viewType == TYPE_FOOTER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_refresh_footer, parent, false);
            return new FooterViewHolder(view);
        } else if (viewType == TYPE_FAKE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_room_list_fake_item, parent, false);
            return new FakeItemViewHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof HotRoomViewHolder) {
            HotRoomViewHolder viewHolder = (HotRoomViewHolder) holder;
            // For room cells the adapter position is also the index into dataList, because the
            // only extra cell, the footer, comes after all the rooms.
            RoomBean room = dataList.get(position);
            if (room != null) {
                ImageLoadUtils.loadThumbnailWithPlaceholder(viewHolder.coverView, room.cover, R.drawable.create_room_icon);
                viewHolder.title.setText(room.title);
                String tag = room.getTagFirst();
                // Each optional view below is set both visible and hidden across its branches,
                // because holders are recycled and would otherwise keep the state of the room they
                // showed before.
                if (!TextUtils.isEmpty(tag)) {
                    viewHolder.tagView.setVisibility(View.VISIBLE);
                    viewHolder.tagView.setText(tag);
                } else {
                    viewHolder.tagView.setVisibility(View.GONE);
                }
                viewHolder.heatView.setText(String.valueOf(room.heat));
                //showFlag
                if (!TextUtils.isEmpty(room.nationalFlag) && !TextUtils.equals("null",room.nationalFlag) &&AppConfig.isIndiaApp()) {
                    // Reached only when the flag value is non-empty, is not the literal string
                    // "null", and AppConfig.isIndiaApp() is true.
                    viewHolder.iv_flag.setVisibility(View.VISIBLE);
                    ImageLoadUtils.loadThumbnail(viewHolder.iv_flag, room.nationalFlag);
                } else {
                    viewHolder.iv_flag.setVisibility(View.GONE);
                }

                //heat > 0 显示living图标
                if (room.heat > 0) {
                    // Positive heat loads the animated resource through ImageLoader. Zero or
                    // negative heat sets the static off-line image directly on the view.
                    ImageLoader.loadResource(R.drawable.room_list_on_line, viewHolder.livingGifView);
                } else {
                    viewHolder.livingGifView.setImageResource(R.drawable.room_list_off_line);
                }

                //pk
                if (room.inPk) {
                    viewHolder.stateIcon.setVisibility(View.VISIBLE);
                    viewHolder.stateIcon.setImageResource(R.drawable.room_list_pk_state_icon);
                } else {
                    viewHolder.stateIcon.setVisibility(View.GONE);
                }
                // Rebound on every room bind, so a recycled holder never keeps the family tag of
                // the previous room.
                viewHolder.familyTagView.setText(room.getFamilyTag());
            }
        } else if (holder instanceof FooterViewHolder) {
            FooterViewHolder viewHolder = (FooterViewHolder) holder;
            // Loading shows the spinner. Idle makes it INVISIBLE, so it still takes its space and
            // the footer keeps its height. No more data hides the spinner and shows the end text.
            // Any other value leaves the views as they were.
            switch (loadState) {
                case 1:
                    viewHolder.progressBar.setVisibility(View.VISIBLE);
                    viewHolder.noMoreView.setVisibility(View.GONE);
                    break;
                case 2:
                    viewHolder.progressBar.setVisibility(View.INVISIBLE);
                    viewHolder.noMoreView.setVisibility(View.GONE);
                    break;
                case 3:
                    viewHolder.progressBar.setVisibility(View.GONE);
                    viewHolder.noMoreView.setVisibility(View.VISIBLE);
                    break;
            }
        } else if (holder instanceof FakeItemViewHolder) {

        }
        // A new listener is set on every bind, room or footer, and it captures the position passed
        // to this bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The last position counts as the footer, as does any position while the list
                    // is null or empty. For example, with 3 rooms a tap at position 3 calls
                    // onFooterClick, and taps at 0 to 2 call onRoomClick.
                    if (position >= getItemCount() - 1 || dataList == null || dataList.isEmpty()) {
                        listener.onFooterClick();
                    } else {
                        listener.onRoomClick(position, dataList.get(position));
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // One more than the room count, for the footer, so an empty list still shows the footer
        // alone.
        return dataList.size() + 1;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Only a GridLayoutManager gets a span lookup. With any other manager the footer is laid
        // out like any other cell.
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // The footer takes the whole row, and each room takes one column.
                    return getItemViewType(position) == footerViewType ? gridLayoutManager.getSpanCount() : 1;
                }
            });
        }
    }

    public void setLoadStateAndNotify(int loadState) {
        this.loadState = loadState;
        // Only the footer is rebound, so room cells are not redrawn when the paging state changes.
        notifyItemChanged(getItemCount() - 1);
    }

    public void setLoadState(int loadState) {
        // Stores the state without notifying. The footer shows it only on its next bind, for
        // example after the caller notifies the adapter itself.
        this.loadState = loadState;
    }

    /**
     * Holds the spinner and the end text that onBindViewHolder switches according to loadState.
     */
    private class FooterViewHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar;
        TextView noMoreView;

        FooterViewHolder(View itemView) {
            super(itemView);
            progressBar = (ProgressBar) itemView.findViewById(R.id.pb_loading);
            noMoreView = (TextView) itemView.findViewById(R.id.tv_no_more);
        }
    }

    /**
     * Holds no views of its own. Its cell is inflated but receives no data when bound.
     */
    private class FakeItemViewHolder extends RecyclerView.ViewHolder {
        FakeItemViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Looks up the room cell's views once, so that binding does no findViewById calls.
     */
    private static class HotRoomViewHolder extends RecyclerView.ViewHolder {
        ImageView coverView;
        TextView title;
        TextView tagView;
        TextView heatView;
        ImageView iv_flag;
        //直播中
        CamdyImageView livingGifView;
        //PK
        ImageView stateIcon;
        //家族标记
        private FamilyTagView familyTagView;

        HotRoomViewHolder(View itemView) {
            super(itemView);
            coverView = (ImageView) itemView.findViewById(R.id.hot_room_cover);
            title = (TextView) itemView.findViewById(R.id.hot_room_name);
            tagView = (TextView) itemView.findViewById(R.id.hot_room_tag);
            heatView = (TextView) itemView.findViewById(R.id.hot_room_num);
            iv_flag = (ImageView) itemView.findViewById(R.id.hot_room_flag);
            livingGifView = (CamdyImageView) itemView.findViewById(R.id.iv_living_gif);
            stateIcon = (ImageView) itemView.findViewById(R.id.room_hot_state);
            familyTagView = (FamilyTagView) itemView.findViewById(R.id.room_family_tag);
        }
    }

    /**
     * onRoomClick receives the adapter position, which here equals the index into the caller's
     * list. onFooterClick fires for taps on the footer.
     */
    public interface OnRoomClickListener {

        void onRoomClick(int position, RoomBean room);

        void onFooterClick();
    }
}
