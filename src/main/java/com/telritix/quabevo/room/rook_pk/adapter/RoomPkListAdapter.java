/*
 * Shows a list of RoomPkListBean rooms in a RecyclerView, followed by one footer row that reports
 * paging state. Positions before the last bind beans through ItemViewHolder, and the last position
 * is the footer, whose progress bar and end text follow footerState. The listType fixed at
 * construction decides whether each row's button reads invite or agree, and which OnActionListener
 * callback it fires. When the list uses a GridLayoutManager, the footer spans the whole row.
 */
package com.telritix.quabevo.room.rook_pk.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dynamicload.framework.context.AppContextHolder;
import com.telritix.quabevo.common.util.ImageLoadUtils;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.rook_pk.bean.RoomPkListBean;

import java.util.ArrayList;
import java.util.List;

public class RoomPkListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final String TAG = "a";

    /**
     * View type codes returned by getItemViewType and matched in onCreateViewHolder and in the
     * span lookup.
     */
    private final int ITEM_VIEW_TYPE = 1;
    private final int FOOTER_VIEW_TYPE = 2;


    /**
     * Zero gives invite rows; any other value gives agree rows.
     */
    private int listType;
    public static final int STATE_LOADING = 1;
    public static final int STATE_HIDDEN = 2;
    public static final int STATE_NO_MORE = 3;

    /**
     * Footer state starts hidden, so the footer keeps its slot with an invisible progress bar
     * until setFooterState changes it.
     */
    private int footerState = STATE_HIDDEN;
    private OnActionListener listener;

    public void setListener(OnActionListener listener) {
        this.listener = listener;
    }


    @Override
    public int getItemViewType(int position) {
        // The footer is whatever sits at the last position; with 3 beans getItemCount is 4 and
        // position 3 is the footer, and with no beans the only position, 0, is the footer.
        if (position + 1 == getItemCount()) {
            return FOOTER_VIEW_TYPE;
        } else {
            return ITEM_VIEW_TYPE;
        }

    }

    public interface OnActionListener {
        void onInvite(RoomPkListBean bean);

        void onAgree(RoomPkListBean bean);
    }


    private List<RoomPkListBean> items = new ArrayList<>();

    /**
     * Refills the same list rather than replacing the reference, so items stays non-null; a null
     * argument just empties it before the full refresh.
     */
    public void setData(List<RoomPkListBean> datas) {
        items.clear();
        if (datas != null)
            items.addAll(datas);
        notifyDataSetChanged();
    }

    public RoomPkListAdapter(List<RoomPkListBean> items, int listType) {
        if (items != null)
            this.items.addAll(items);
        this.listType = listType;
    }

    @Override
    public int getItemCount() {
        // One extra slot is reserved for the footer.
        return (items != null ? items.size() + 1 : 0);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ITEM_VIEW_TYPE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.room_pk_choose_item_layout, parent, false);
            return new RoomPkListAdapter.ItemViewHolder(view);
        } else if (viewType == FOOTER_VIEW_TYPE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_refresh_footer, parent, false);
            return new RoomPkListAdapter.FooterViewHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            RoomPkListAdapter.ItemViewHolder myHolder = (RoomPkListAdapter.ItemViewHolder) holder;
            // Item positions map straight to items indexes because the footer comes last, not
            // first.
            myHolder.bind(items.get(position));
        } else if (holder instanceof FooterViewHolder) {
            FooterViewHolder myHolder = (FooterViewHolder) holder;
            // LOADING shows the spinner; HIDDEN keeps the spinner's space but makes it invisible;
            // NO_MORE removes the spinner and shows the end text. Any other value leaves the views
            // as they were last bound.
            switch (footerState) {
                case STATE_LOADING:
                    myHolder.progressBar.setVisibility(View.VISIBLE);
                    myHolder.noMoreText.setVisibility(View.GONE);
                    break;
                case STATE_HIDDEN:
                    myHolder.progressBar.setVisibility(View.INVISIBLE);
                    myHolder.noMoreText.setVisibility(View.GONE);
                    break;
                case STATE_NO_MORE:
                    myHolder.progressBar.setVisibility(View.GONE);
                    myHolder.noMoreText.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    private static class FooterViewHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar;
        TextView noMoreText;

        FooterViewHolder(View itemView) {
            super(itemView);
            progressBar = itemView.findViewById(R.id.pb_loading);
            noMoreText = itemView.findViewById(R.id.tv_no_more);
        }
    }

    private class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView tv_name, numberText;
        ImageView ivAvatar;
        LinearLayout friendsLayout;
        TextView actionButton;

        ItemViewHolder(View itemView) {
            super(itemView);
            actionButton = itemView.findViewById(R.id.pk_room_action);
            ivAvatar = itemView.findViewById(R.id.pk_room_choose_thumb);
            tv_name = itemView.findViewById(R.id.pk_room_name);
            numberText = itemView.findViewById(R.id.pk_room_number);
            friendsLayout = itemView.findViewById(R.id.pk_choose_firends_layout);
        }

        public void bind(final RoomPkListBean bean) {
            ImageLoadUtils.loadAvatar(ivAvatar, bean.getCover(), 10);
            // A null title is shown as empty text, so a recycled row does not keep an earlier
            // title.
            tv_name.setText(bean.getTitle() != null ? bean.getTitle() : "");
            numberText.setText(String.valueOf(bean.getOnlineUserNum()));
            // Only type 1 beans show the friends layout, and the explicit GONE resets recycled
            // rows.
            friendsLayout.setVisibility(bean.getType() == 1 ? View.VISIBLE : View.GONE);
            if (listType == 0) {
                // 0代表邀请
                actionButton.setText(AppContextHolder.getContext().getString(R.string.str_invite));
            } else {
                // 其他代表同意
                actionButton.setText(AppContextHolder.getContext().getString(R.string.str_agree));
            }
            // The listener field is read at click time, so a listener set after binding still gets
            // clicks, and a null listener makes clicks do nothing.
            actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        if (listType == 0) {
                            listener.onInvite(bean);
                        } else {
                            listener.onAgree(bean);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) manager;
            // The footer takes the full span count so it sits on its own row; every item takes one
            // span.
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int spanCount = 1;
                    int itemViewType = getItemViewType(position);
                    if (itemViewType == FOOTER_VIEW_TYPE) {
                        spanCount = gridLayoutManager.getSpanCount();
                    } else {
                        spanCount = 1;
                    }
                    return spanCount;
                }
            });
        }
    }


    public void setFooterState(int footerState) {
        this.footerState = footerState;
        // Only the last row, the footer, is rebound.
        notifyItemChanged(getItemCount() - 1);
    }

    /**
     * Changes the state without notifying, so it shows only the next time the footer is bound, for
     * example after a later setData.
     */
    public void setFooterStateSilently(int footerState) {
        this.footerState = footerState;
    }

}
