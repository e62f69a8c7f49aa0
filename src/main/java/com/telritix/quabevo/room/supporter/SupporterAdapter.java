/*
 * Displays a ranked list of supporter entries in a RecyclerView. Each row shows a rank number, a
 * nickname, a score and a circular avatar, and the first three rows also get a flag icon and a
 * colored avatar border. RecyclerView's onCreateViewHolder and onBindViewHolder pass straight to
 * createSupporterViewHolder and bindSupporterViewHolder, which inflate the row layout and fill it
 * from the list entry at that position. The list is held by reference and replaced through
 * setSupporterList, which redraws every row, and avatar taps go to an optional listener.
 */
package com.telritix.quabevo.room.supporter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telritix.quabevo.common.util.DisplayUtils;
import com.telritix.quabevo.common.util.ImageLoadUtils;
import com.telritix.quabevo.common.widget.OvalImageView;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.supporter.bean.SupporterBean;

import java.util.List;

public class SupporterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;

    /**
     * Row order in this list is the displayed rank order; it may be null, in which case
     * getItemCount reports no rows.
     */
    private List<SupporterBean> supporterList;

    /**
     * Receives the bean of the row whose avatar was tapped.
     */
    public interface OnSupporterClickListener {
        void onSupporterClick(SupporterBean bean);
    }

    /**
     * Read at tap time rather than at bind time, so a listener set after rows are bound still
     * receives taps; while null, taps do nothing.
     */
    private OnSupporterClickListener clickListener;

    public SupporterAdapter(Context context, List<SupporterBean> list) {
        this.mContext = context;
        supporterList = list;
    }

    public void setOnSupporterClickListener(OnSupporterClickListener listener) {
        this.clickListener = listener;
    }

    public SupporterViewHolder createSupporterViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, because RecyclerView attaches rows
        // itself; viewType is not used since every row shares this layout.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_guard_list, parent, false);
        return new SupporterViewHolder(view);
    }

    public void bindSupporterViewHolder(SupporterViewHolder holder, int position) {
        SupporterBean bean = supporterList.get(position);

        // A null entry returns before any view of the row is updated.
        if (bean == null) return;

        // Positions 0, 1 and 2 get a rank-specific flag image and a 2dp avatar stroke in a
        // rank-specific color.
        if (position >= 0 && position < 3) {
            holder.flagView.setVisibility(View.VISIBLE);
            if (position == 0) {
                holder.flagView.setImageResource(R.drawable.guard_list_first_icon);
                holder.avatarView.setStrokeColot(mContext.getResources().getColor(R.color.color_f5d769));
                holder.avatarView.setStrokeWidth(DisplayUtils.dpToPx(2));
            } else if (position == 1) {
                holder.flagView.setImageResource(R.drawable.guard_list_second_icon);
                holder.avatarView.setStrokeColot(mContext.getResources().getColor(R.color.color_cecee1));
                holder.avatarView.setStrokeWidth(DisplayUtils.dpToPx(2));
            } else if (position ==2) {
                holder.flagView.setImageResource(R.drawable.guard_list_third_icon);
                holder.avatarView.setStrokeColot(mContext.getResources().getColor(R.color.color_e4bda7));
                holder.avatarView.setStrokeWidth(DisplayUtils.dpToPx(2));
            }
        }else {
            // Hiding the flag and zeroing the stroke clears top-three styling that a recycled
            // holder may still carry from an earlier binding.
            holder.flagView.setVisibility(View.GONE);
            holder.avatarView.setStrokeWidth(0);
        }

        if (position >= 0) {
            // Rank text is 1-based: position 0 shows "1" and position 9 shows "10".
            holder.sortView.setText(String.valueOf(position + 1));
        }

        // A null nickname is written as an empty string, so the row never keeps a name from a
        // previous binding.
        holder.tv_name.setText(bean.nickName != null ? bean.nickName : "");

        ImageLoadUtils.loadCircleImage(holder.avatarView, bean.headImg);

        holder.tv_num.setText(String.valueOf(bean.guardScore));

        // A new listener is attached on every bind and captures this row's bean, so a tap always
        // reports the bean most recently bound to that holder.
        holder.avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null) {
                    clickListener.onSupporterClick(bean);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of throwing.
        return supporterList != null ? supporterList.size() : 0;
    }

    public void setSupporterList(List<SupporterBean> list) {
        supporterList = list;

        // No diffing is done, so every visible row is rebound after a replacement.
        this.notifyDataSetChanged();
    }

    /**
     * Looks up the row's views once per inflated layout, so binding does no view lookups.
     */
    public static class SupporterViewHolder extends RecyclerView.ViewHolder {

        ImageView flagView;
        TextView sortView;
        TextView tv_name;
        TextView tv_num;
        OvalImageView avatarView;

        public SupporterViewHolder(View view) {
            super(view);
            flagView = view.findViewById(R.id.item_guard_list_flag);
            sortView = view.findViewById(R.id.item_guard_list_sort);
            tv_name = view.findViewById(R.id.item_guard_list_name);
            tv_num = view.findViewById(R.id.item_guard_list_num);
            avatarView = view.findViewById(R.id.item_guard_list_avatar);
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only returns SupporterViewHolder instances.
        bindSupporterViewHolder((SupporterViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createSupporterViewHolder(parent, viewType);
    }
}
