/*
 * Shows device songs in a RecyclerView with an add button on each row. Rows whose song has isAdd
 * set show an already-added label and background and ignore taps. Other rows pass the tapped song
 * to the registered SongClickListener. The adapter holds its own list, filled by the constructor
 * or replaceSongs, but shares the NativeSong objects with the caller, so flag changes made
 * elsewhere show on the next rebind.
 */
package com.quabevo.activitylib.music.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quabevo.activitylib.R;
import com.quabevo.activitylib.music.bean.NativeSong;
import com.quabevo.activitylib.music.listener.SongClickListener;

import java.util.ArrayList;
import java.util.List;

public class SongAddAdapter extends RecyclerView.Adapter {

    private Context mContext;

    /**
     * The constructor and replaceSongs copy element references into this list, so adding to or
     * removing from the caller's list later has no effect here until replaceSongs is called again.
     */
    private List<NativeSong> songs = new ArrayList<>();

    private SongClickListener clickListener;

    /**
     * A null data leaves the list empty. The context is used for inflating rows and for looking up
     * the button text in bind.
     */
    public SongAddAdapter(List<NativeSong> data, Context context) {
        if (data != null) {
            songs.clear();
            songs.addAll(data);
        }
        mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.music_add_item, viewGroup, false);
        return new AddItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        NativeSong song = songs.get(position);
        if (song != null) {
            AddItemViewHolder holder = (AddItemViewHolder) viewHolder;
            holder.bind(mContext, song);
            // A listener is set in both branches because RecyclerView reuses holders. Without the
            // no-op branch, a recycled row for an added song would keep the previous row's active
            // listener.
            if (!song.isAdd) {
                holder.addButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // isAdd is checked again at tap time because the same song object can be
                        // marked added after this bind, for example by
                        // MusicAddActivity.updateAddState, before the row is bound again.
                        if (clickListener != null && !song.isAdd) {
                            clickListener.onClick(song);
                        }
                    }
                });
            } else {
                holder.addButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //已添加，点击不处理
                    }
                });
            }

        }
    }

    @Override
    public int getItemCount() {
        return songs != null ? songs.size() : 0;
    }

    private static class AddItemViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_name;

        private TextView singerText;

        private TextView timeText;

        private TextView addButton;

        public AddItemViewHolder(View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.music_add_item_name);
            singerText = itemView.findViewById(R.id.music_add_item_singer);
            timeText = itemView.findViewById(R.id.music_add_item_time);
            addButton = itemView.findViewById(R.id.music_add_item_is_add);
        }

        public void bind(Context context, NativeSong song) {
            tv_name.setText(song.song != null ? song.song : "");
            singerText.setText(song.singer != null ? song.singer : "");
            timeText.setText(song.songtime != null ? song.songtime : "");
            // Label and background both depend on isAdd: music_add_no with shape_add_music_bg when
            // not added, music_add_no_already with shape_music_item_added when added.
            addButton.setText(context.getString(!song.isAdd ? R.string.music_add_no :
                    R.string.music_add_no_already));
            addButton.setBackgroundResource(song.isAdd ? R.drawable.shape_music_item_added :
                    R.drawable.shape_add_music_bg);
        }
    }

    /**
     * A null list is ignored and the current rows stay. Any non-null list, including an empty one,
     * replaces every row and triggers a full redraw.
     */
    public void replaceSongs(List<NativeSong> data) {
        if (data != null) {
            songs.clear();
            songs.addAll(data);
            notifyDataSetChanged();
        }
    }

    /**
     * Can be set after construction. Taps that come before this are dropped, because the click
     * handler checks for null when the tap happens.
     */
    public void setClickListener(SongClickListener listener) {
        clickListener = listener;
    }
}
