/*
 * RecyclerView adapter for the GiftChooseBean options passed in by the caller. Each row's
 * background reflects isCheck. A tap reports the whole list and the tapped index to the
 * GiftChooseListener given through setListener, and this adapter itself never changes any check
 * flag. GiftViewHolder shows a free label for chip type 0, otherwise the chip icon and count.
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
import com.quabevo.activitylib.luckybox.bean.GiftChooseBean;
import com.telritix.quabevo.common.LayoutUtils;
import com.telritix.quabevo.common.util.ImageLoadUtils;

import java.util.List;

public class GiftChooseAdapter extends RecyclerView.Adapter {

    private GiftChooseListener listener;
    private Context mContext;
    private List<GiftChooseBean> giftList;

    public GiftChooseAdapter(Context mContext, List<GiftChooseBean> currentGiftList) {
        this.mContext = mContext;
        this.giftList = currentGiftList;
    }

    /**
     * Taps made before this is called, or after it is given null, are dropped.
     */
    public void setListener(GiftChooseListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.gift_choose_item, parent, false);
        return new GiftViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        GiftChooseBean chooseBean = giftList.get(position);
        // Both branches set a background, because a recycled view would otherwise keep the
        // previous row's selected look.
        if(chooseBean.isCheck()){
            holder.itemView.setBackgroundResource(R.drawable.gift_choose_item_select);
        }else {
            holder.itemView.setBackgroundResource(R.drawable.gift_choose_item_select_no);
        }
        // The index passed on is the position at bind time, together with the same list the
        // adapter draws from.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onGiftSelected(giftList,position);
                }
            }
        });
        ((GiftViewHolder)holder).bindGift(chooseBean);
    }

    @Override
    public int getItemCount() {
        return giftList!=null ? giftList.size(): 0;
    }

    /**
     * Non-static so bindGift can read the adapter's mContext for the free-label string and the RTL
     * check.
     */
    public class GiftViewHolder extends RecyclerView.ViewHolder {

        private ImageView iconView;
        private TextView textView;
        private TextView numView;

        public GiftViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.gift_choose_item_img);
            textView = itemView.findViewById(R.id.gift_choose_item_text);
            numView = itemView.findViewById(R.id.gift_choose_item_num);
        }

        public void bindGift(GiftChooseBean chooseBean) {
            // A null bean returns early and leaves the views as they were last bound.
            if(chooseBean == null)
                return;
            // Chip type 0 shows only the free label. Any other type hides the label and shows the
            // chip icon and count, so each branch sets all three visibilities for recycled views.
            if(chooseBean.getChipType() == 0){
                textView.setVisibility(View.VISIBLE);
                textView.setText(mContext.getString(R.string.gift_choose_free));
                iconView.setVisibility(View.GONE);
                numView.setVisibility(View.GONE);
            }else {
                textView.setVisibility(View.GONE);
                iconView.setVisibility(View.VISIBLE);
                numView.setVisibility(View.VISIBLE);
                ImageLoadUtils.loadImage(iconView, chooseBean.getChipUrl());
                // In right-to-left layouts the multiplier follows the count: a count of 5 shows
                // "5x" there and "x5" otherwise.
                if(LayoutUtils.isRtlLayout(mContext)){
                    numView.setText(chooseBean.getChipNum()+"x");
                }else {
                    numView.setText("x" + chooseBean.getChipNum());
                }
            }

        }
    }

    public interface GiftChooseListener {
        void onGiftSelected(List<GiftChooseBean> giftList, int index);
    }
}
