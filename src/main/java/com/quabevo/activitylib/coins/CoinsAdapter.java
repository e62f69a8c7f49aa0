/*
 * Shows chip options in a RecyclerView, one text cell per CoinsConfigBean, and reports taps on
 * unselected options to a listener. Selection lives in each bean's isChecked flag rather than in
 * the adapter. Binding styles a checked cell blue with white text and an unchecked one plain with
 * teal text, and getSelectedCoins scans the beans for the first checked one. The adapter never
 * changes the flags itself, so the listener must update them and refresh the list for the
 * highlight to move.
 */
package com.quabevo.activitylib.coins;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quabevo.activitylib.R;

import java.util.List;

public class CoinsAdapter extends RecyclerView.Adapter {
    private Context mContext;
    /**
     * Held by reference, so edits a caller makes to these beans show up after the adapter is
     * notified.
     */
    private List<CoinsConfigBean> coinsList;
    private OnCoinSelectListener listener;

    public CoinsAdapter(Context context, List<CoinsConfigBean> coinsList) {
        this.mContext = context;
        this.coinsList = coinsList;
    }

    public void setOnCoinSelectListener(OnCoinSelectListener listener) {
        this.listener = listener;
    }

    public List<CoinsConfigBean> getCoinsList() {
        return coinsList;
    }
    /**
     * Returns the first checked bean, or null when the list is null or none is checked; if several
     * are checked, the earliest wins.
     */
    public CoinsConfigBean getSelectedCoins() {
        if (coinsList != null) {
            for (CoinsConfigBean coinsConfigBean : coinsList){
                if (coinsConfigBean.isChecked()){
                    return coinsConfigBean;
                }
            }
        }
        return null;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindCoinsItem((CoinsViewHolder) holder, position);
    }

    public CoinsViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.lucky_coins_item, parent, false);
        return new CoinsViewHolder(view);
    }

    public void bindCoinsItem(CoinsViewHolder holder, int position) {
        // Captured as final so the click listener below acts on the bean bound at this position.
        final CoinsConfigBean coin = coinsList.get(position);
        holder.tv_coins.setText(coin.getChipNum() + mContext.getString(R.string.lucky_coins_number_));
        if (coin.isChecked()) {
            holder.tv_coins.setBackgroundResource(R.drawable.shape_lucky_coins_blue);
            holder.tv_coins.setTextColor(mContext.getResources().getColor(R.color.color_FFFFFF));
        } else {
            holder.tv_coins.setBackgroundResource(R.drawable.shape_lucky_coins_no);
            holder.tv_coins.setTextColor(mContext.getResources().getColor(R.color.color_25d4d0));
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps on the already checked cell, or taps made while no listener is set, are
                // ignored, so reselecting never fires the callback.
                if (listener != null && !coin.isChecked()) {
                    listener.onCoinSelected(coin);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows as empty instead of throwing.
        return coinsList != null ? coinsList.size() : 0;
    }

    public static class CoinsViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_coins;

        public CoinsViewHolder(View itemView) {
            super(itemView);
            tv_coins = itemView.findViewById(R.id.coins_item_tv);
        }
    }

    public interface OnCoinSelectListener {
        void onCoinSelected(CoinsConfigBean coin);
    }
}
