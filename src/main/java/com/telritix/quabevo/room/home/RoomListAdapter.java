/*
 * Feeds a RecyclerView with room cells, one banner cell and one paging footer. getItemViewType
 * places the banner according to the item count, and toDataPosition maps adapter positions to
 * dataList indexes around the banner. onBindViewHolder fills each cell from the room list, the
 * stored banners or loadState. The caller owns dataList, supplies banners through setBanners, and
 * drives the footer through setLoadStateAndNotify or setLoadState, while taps go back through
 * OnRoomClickListener. In a grid, the banner and the footer span the whole row.
 */
package com.telritix.quabevo.room.home;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dynamicload.framework.util.FrameworkUtil;
import com.telritix.quabevo.common.bean.RoomBean;
import com.telritix.quabevo.common.gift.ImageLoader;
import com.telritix.quabevo.common.user.AppConfig;
import com.telritix.quabevo.common.user.UserSession;
import com.telritix.quabevo.common.util.ImageLoadUtils;
import com.telritix.quabevo.common.widget.CamdyImageView;
import com.telritix.quabevo.common.widget.FamilyTagView;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.home.data.BannerInfo;
import com.telritix.quabevo.room.widget.RoomListFlagView;
import com.telritix.quabevo.room.widget.banner.LoopViewPager;

import java.util.List;

public class RoomListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int TYPE_ROOM = 1;
    public static final int TYPE_FOOTER = 2;
    public static final int TYPE_BANNER = 3;
    /**
     * Adapter position of the banner once the list holds at least seven rooms. With fewer rooms,
     * the banner sits right after the last room instead.
     */
    public static final int BANNER_POSITION = 6;

    private final int roomViewType = 1;
    private final int footerViewType = 2;
    private final int bannerViewType = 3;

    // 1 loading, 2 idle, 3 no more data
    private int loadState = 2;
    /**
     * When false, the ludo button and the game cover stay hidden for every room.
     */
    private boolean ludoEnabled;
    private Context mContext;
    private List<RoomBean> dataList;
    /**
     * Stays null until setBanners receives a non-empty list. While it is null, the banner cell
     * collapses to zero size.
     */
    private List<BannerInfo> banners;

    private OnRoomClickListener listener;

    public RoomListAdapter(boolean ludoEnabled, Context context, List<RoomBean> roomList, OnRoomClickListener listener) {
        this.mContext = context;
        this.dataList = roomList;
        this.listener = listener;
        this.ludoEnabled = ludoEnabled;
    }

    public void setBanners(List<BannerInfo> banners) {
        // Null or empty input is ignored, so banners set earlier stay in place and cannot be
        // cleared through this method.
        if (banners == null || banners.size() == 0) {
            return;
        }

        this.banners = banners;
        // A full redraw happens only when there are more than six rooms. With fewer, the new
        // banners appear the next time the banner cell is bound.
        if (dataList != null && dataList.size() > BANNER_POSITION) {
            this.notifyDataSetChanged();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // count is the number of rooms plus two. Above eight, that is with seven or more rooms,
        // the banner is fixed at position 6. For example, with 10 rooms count is 12: positions 0–5
        // and 7–10 are rooms, 6 is the banner and 11 is the footer.
        int count = getItemCount();
        if (count > BANNER_POSITION + 2) {
            if (position == BANNER_POSITION) {
                return bannerViewType;
            }
            if (position + 1 == count) {
                //footer
                return footerViewType;
            }
            //room item
            return roomViewType;
        } else {
            // With six rooms or fewer, the banner follows the rooms. For example, 3 rooms give
            // count 5, with rooms at 0–2, the banner at 3 and the footer at 4. With no rooms, the
            // banner is at 0 and the footer at 1.
            if (position == count - 1) {
                return footerViewType;
            } else if (position == count - 2) {
                return bannerViewType;
            } else {
                //room item
                return roomViewType;
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The private view types hold the same values as TYPE_ROOM, TYPE_FOOTER and TYPE_BANNER.
        // An unknown type returns null.
        if (viewType == TYPE_ROOM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_room_list_item, parent, false);
            return new RoomViewHolder(view);
        } else if (viewType == TYPE_FOOTER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_refresh_footer, parent, false);
            return new FooterViewHolder(view);
        } else if (viewType == TYPE_BANNER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_banner_home, parent, false);
            return new BannerViewHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder mediaWidgetHolder, int position) {

        // The type is recomputed from the position rather than taken from the holder's class. The
        // casts below rely on onCreateViewHolder having built the matching holder for that type.
        int itemViewType = getItemViewType(position);
        // Room cells after the banner shift back by one, so adapter position 7 reads dataList
        // index 6. The value is computed for every cell but is used only by room cells.
        final int dataPosition = toDataPosition(position);
        if (itemViewType == roomViewType) {
            RoomViewHolder holder = (RoomViewHolder) mediaWidgetHolder;
            // Returns early when the index is past the end of the current list, leaving the cell
            // with whatever it showed before.
            if (dataList == null || dataList.size() <= dataPosition) {
                return;
            }
            RoomBean room = dataList.get(dataPosition);
            if (room != null) {

                ImageLoadUtils.loadThumbnailWithPlaceholder(holder.coverView, room.cover, R.drawable.create_room_icon);
                holder.title.setText(room.title);
                String tag = room.getTagFirst();
                // Like every optional view in this branch, both branches set visibility, so a
                // recycled holder does not keep the previous room's state.
                if (!TextUtils.isEmpty(tag)) {
                    holder.tagView.setVisibility(View.VISIBLE);
                    holder.tagView.setText(tag);
                } else {
                    holder.tagView.setVisibility(View.GONE);
                }

                // The announcement replaces the owner name unless it is empty or the literal
                // string "null".
                if (!TextUtils.isEmpty(room.announcement) && !TextUtils.equals("null", room.announcement)) {
                    holder.ownerView.setText(String.valueOf(room.announcement));
                } else {
                    holder.ownerView.setText(room.userName);
                }
                holder.onlineCountView.setText(String.valueOf(room.heat));

                //heat > 0 显示living图标
                if (room.heat > 0) {
                    ImageLoader.loadResource(R.drawable.room_list_on_line, holder.livingGifView);
                } else {
                    holder.livingGifView.setImageResource(R.drawable.room_list_off_line);
                }

                // Rooms that need a password show the lock icon, and all others hide it.
                if (room.isNeedPwd()) {
                    holder.lockIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.lockIcon.setVisibility(View.GONE);
                }

                // The flag needs a non-empty value other than "null", and AppConfig.isIndiaApp()
                // must be true.
                if (!TextUtils.isEmpty(room.nationalFlag) && !TextUtils.equals("null", room.nationalFlag) && AppConfig.isIndiaApp()) {
                    holder.countryFlagView.setVisibility(View.VISIBLE);
                    ImageLoadUtils.loadThumbnail(holder.countryFlagView, room.nationalFlag);
                } else {
                    holder.countryFlagView.setVisibility(View.GONE);
                }

                // Only the first prop decoration is drawn. The official or own-room flag is chosen
                // only when the room has no decoration.
                if (room.propDetails != null && room.propDetails.size() > 0) {
                    holder.iv_decoration.setVisibility(View.VISIBLE);
                    RoomBean.PropDetailsBean propDetailsBean = room.propDetails.get(0);
                    ImageLoadUtils.loadBitmapIntoView(mContext, propDetailsBean.propUrl, holder.iv_decoration);
                } else {
                    holder.iv_decoration.setVisibility(View.GONE);
                    // Official rooms come first. Otherwise, a room whose userId matches the
                    // signed-in user shows the mine flag, and any other room hides the flag.
                    if (room.official) {
                        holder.flagView.setVisibility(View.VISIBLE);
                        holder.flagView.setBitmapDrawable(R.drawable.room_list_flag_quabevo,
                                FrameworkUtil.getContext().getString(R.string.app_name));
                    } else if (TextUtils.equals(room.userId, UserSession.getUserId())) {
                        holder.flagView.setVisibility(View.VISIBLE);
                        holder.flagView.setBitmapDrawable(R.drawable.room_list_flag_mine,
                                FrameworkUtil.getContext().getString(R.string.str_mine));
                    } else {
                        holder.flagView.setVisibility(View.GONE);
                    }
                }

                if (room.inPk) {
                    holder.stateIcon.setVisibility(View.VISIBLE);
                    holder.stateIcon.setImageResource(R.drawable.room_pk_icon_new);
                } else {
                    holder.stateIcon.setVisibility(View.GONE);
                }
                // A ludoStatus of -1 hides the game controls. A status of 0 shows Join, and any
                // other value shows Watch, each with its own background and text color.
                if (ludoEnabled && room.ludoStatus != -1) {
                    holder.ludoButton.setVisibility(View.VISIBLE);
                    holder.avatarSignView.setVisibility(View.VISIBLE);
                    ImageLoadUtils.loadImage(holder.avatarSignView, room.gameCover);
                    if (room.ludoStatus == 0) {
                        holder.ludoButton.setBackgroundResource(R.drawable.shape_22r_00fffa_00cac4);
                        holder.ludoButton.setTextColor(Color.parseColor("#FFFFFF"));
                        holder.ludoButton.setText("Join");
                    } else {
                        holder.ludoButton.setBackgroundResource(R.drawable.shape_14r_s_00d8d1);
                        holder.ludoButton.setTextColor(Color.parseColor("#25D4D0"));
                        holder.ludoButton.setText("Watch");
                    }
                } else {
                    holder.ludoButton.setVisibility(View.GONE);
                    holder.avatarSignView.setVisibility(View.GONE);
                }
                // Rebound on every room bind, so a recycled holder never keeps the previous room's
                // family tag.
                holder.familyTagView.setText(room.getFamilyTag());
            }

            // Reports dataPosition, the index into dataList, rather than the adapter position. For
            // example, a tap at position 7 with the banner at 6 reports index 6.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps are dropped when no listener is set, or when the index is past the end
                    // of the current list.
                    if (listener != null && dataList != null && dataList.size() > dataPosition) {
                        if (dataPosition >= getItemCount() - 1 || dataList == null || dataList.isEmpty()) {
                            listener.onFooterClick();
                        } else {
                            listener.onRoomClick(dataPosition, dataList.get(dataPosition));
                        }
                    }
                }
            });
        } else if (itemViewType == footerViewType) {
            // Same footer handling as the loading, idle and no-more-data states described by
            // loadState. Any value other than 1, 2 or 3 leaves the views unchanged.
            FooterViewHolder viewHolder = (FooterViewHolder) mediaWidgetHolder;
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
        } else if (itemViewType == bannerViewType) {
            BannerViewHolder viewHolder = (BannerViewHolder) mediaWidgetHolder;
            RecyclerView.LayoutParams param =
                    (RecyclerView.LayoutParams) viewHolder.itemView.getLayoutParams();
            // With banners, the cell is reset to full width and natural height, because a recycled
            // holder may still carry the zero size set below.
            if (banners != null && banners.size() > 0) {
                param.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                param.width = ViewGroup.LayoutParams.MATCH_PARENT;
                viewHolder.itemView.setVisibility(View.VISIBLE);
                // The third argument is true only when there is more than one banner. The
                // indicator dots are also built only in that case.
                viewHolder.mBannerView.init(banners, true, banners.size() > 1, "Page_Quabevo_Room_Banner_Click");
                if (banners.size() > 1) {
                    viewHolder.mBannerView.initIndicator(R.drawable.haya_banner_dot_focus,
                            R.drawable.haya_banner_dot, viewHolder.dotLayout);
                }
            } else {
                // Zero size together with GONE keeps the full-span banner row from taking any
                // space in the list.
                param.height = 0;
                param.width = 0;
                viewHolder.itemView.setVisibility(View.GONE);
            }
            // The params are written back in both branches, so the size chosen above takes effect
            // on this bind.
            viewHolder.itemView.setLayoutParams(param);
        }
    }

    @Override
    public int getItemCount() {
        // Rooms plus the banner and the footer, so an empty list still yields two cells.
        return dataList.size() + 2;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            // The footer and the banner span the full row. The rooms take one column each.
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int type = getItemViewType(position);
                    return (type == footerViewType || type == bannerViewType) ? gridLayoutManager.getSpanCount() : 1;
                }
            });
        }
    }

    public void setLoadStateAndNotify(int loadState) {
        this.loadState = loadState;
        // Only the footer, which is always the last position, is rebound.
        notifyItemChanged(getItemCount() - 1);
    }

    public void setLoadState(int loadState) {
        // Stores the state without notifying. The footer reflects it only on its next bind.
        this.loadState = loadState;
    }

    private static class FooterViewHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar;
        TextView noMoreView;

        FooterViewHolder(View itemView) {
            super(itemView);
            progressBar = (ProgressBar) itemView.findViewById(R.id.pb_loading);
            noMoreView = (TextView) itemView.findViewById(R.id.tv_no_more);
        }
    }

    /**
     * Positions up to and including BANNER_POSITION map to themselves, and later ones subtract one
     * for the banner. No room cell ever sits at the banner position. In short lists every room is
     * below 6, so rooms map unchanged.
     */
    private int toDataPosition(int position) {
        if (position < BANNER_POSITION) {
            return position;
        } else if (position == BANNER_POSITION) {
            return position;
        } else {
            return position - 1;
        }
    }

    /**
     * Looks up the room cell's views once, so that binding does no findViewById calls.
     */
    private static class RoomViewHolder extends RecyclerView.ViewHolder {
        ImageView coverView;
        //房间名称
        TextView title;
        //显示房间tag
        TextView tagView;
        //显示房间主持人
        TextView ownerView;
        //在线人数
        TextView onlineCountView;
        //直播中
        CamdyImageView livingGifView;
        // 锁图标
        ImageView lockIcon;
        // 国家国旗
        ImageView countryFlagView;
        // 官方/自己的顶部补丁
        RoomListFlagView flagView;
        //自定义挂件
        ImageView iv_decoration;
        //PK
        ImageView stateIcon;
        /**
         * Shows room.gameCover while the ludo controls are visible.
         */
        ImageView avatarSignView;
        //ludo加入
        TextView ludoButton;
        FamilyTagView familyTagView;

        RoomViewHolder(View itemView) {
            super(itemView);
            coverView = (ImageView) itemView.findViewById(R.id.iv_room_thumb);
            title = (TextView) itemView.findViewById(R.id.tv_room_title);
            tagView = (TextView) itemView.findViewById(R.id.tv_room_tag);
            ownerView = (TextView) itemView.findViewById(R.id.tv_room_owner);
            onlineCountView = (TextView) itemView.findViewById(R.id.tv_online_number);
            livingGifView = (CamdyImageView) itemView.findViewById(R.id.iv_living_gif);
            lockIcon = (ImageView) itemView.findViewById(R.id.iv_room_lock);
            countryFlagView = (ImageView) itemView.findViewById(R.id.iv_country_img);
            flagView = (RoomListFlagView) itemView.findViewById(R.id.room_list_flag);
            iv_decoration = (ImageView) itemView.findViewById(R.id.room_list_item_decoration);
            stateIcon = (ImageView) itemView.findViewById(R.id.room_list_state);
            avatarSignView = (ImageView) itemView.findViewById(R.id.avatar_sign);
            ludoButton = (TextView) itemView.findViewById(R.id.room_ludo_action);
            familyTagView = (FamilyTagView) itemView.findViewById(R.id.room_list_family_tag);
        }
    }

    /**
     * Holds the looping pager and the row that receives its indicator dots.
     */
    private static class BannerViewHolder extends RecyclerView.ViewHolder {
        private LoopViewPager mBannerView;
        //圆点
        private LinearLayout dotLayout;

        BannerViewHolder(View itemView) {
            super(itemView);
            mBannerView = (LoopViewPager) itemView.findViewById(R.id.lvp_banner);
            dotLayout = (LinearLayout) itemView.findViewById(R.id.ll_pager_dot_layout);
        }
    }

    public interface OnRoomClickListener {

        /**
         * position is the index into the caller's list, already adjusted for the banner by
         * toDataPosition.
         */
        void onRoomClick(int position, RoomBean room);

        void onFooterClick();
    }
}
