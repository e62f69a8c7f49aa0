/*
 * Shows a list of strings in a RecyclerView, one bonus_item row per string, giving the last two
 * rows drawable backgrounds and all other rows plain white. The framework callbacks
 * onCreateViewHolder and onBindViewHolder pass straight through to createItemHolder and
 * bindItemHolder, which inflate the row from the stored context and fill its text view.
 */
package com.telritix.quabevo.room.mine.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telritix.quabevo.room.R;

import java.util.List;

public class BonusAdapter extends RecyclerView.Adapter {
    private List<String> items;
    private Context mContext;

    public BonusAdapter(List<String> list, Context context) {
        this.items = list;
        this.mContext = context;
    }

    public BonusViewHolder createItemHolder(ViewGroup parent, int viewType) {
        return new BonusViewHolder(LayoutInflater.from(mContext).inflate(R.layout.bonus_item, parent, false));
    }

    public void bindItemHolder(BonusViewHolder holder, int position) {
        String text = items.get(position);
        holder.textView.setText(text);
        // With four items, position 3 gets the right-hand drawable, position 2 the left-hand one,
        // and positions 0 and 1 turn white; a single item gets only the right-hand drawable. The
        // white branch resets recycled rows that may still carry a drawable.
        if(position == getItemCount() - 1) {
            holder.itemView.setBackgroundResource(R.drawable.shape_bonus_item_bom_bg_r);
        } else if (position == getItemCount() - 2) {
            holder.itemView.setBackgroundResource(R.drawable.shape_bonus_item_bom_bg_l);
        } else {
            holder.itemView.setBackgroundColor(Color.WHITE);
        }
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder creates nothing but BonusViewHolder instances.
        bindItemHolder((BonusViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    class BonusViewHolder extends RecyclerView.ViewHolder {
        private TextView textView;

        BonusViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.bonus_item_text);
        }
    }
}
