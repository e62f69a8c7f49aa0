/*
 * Base RecyclerView adapter that owns the item list and click handling, and leaves view creation
 * and binding to subclasses through the two abstract methods. onBindViewHolder calls the subclass
 * binder, then attaches a click listener that hands the item at that position to the registered
 * OnItemClickListener.
 */
package com.telritix.quabevo.room.friend.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<T> extends RecyclerView.Adapter {

    /**
     * Package-private so subclasses in this package can read items directly by position.
     */
    List<T> dataList = new ArrayList<>();
    protected OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        bindItemViewHolder(holder, position);
        // A new listener is attached on every bind. The listener field is read at click time, so a
        // listener registered after binding still receives clicks.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(dataList.get(position));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Replaces all contents with exactly one item, so getItemCount returns 1 after this call.
     */
    public void setData(T data) {
        dataList.clear();
        dataList.add(data);
        notifyDataSetChanged();
    }

    public abstract RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType);

    public abstract void bindItemViewHolder(RecyclerView.ViewHolder holder, int position);

    public interface OnItemClickListener {
        void onItemClick(Object itemBean);
    }
}
