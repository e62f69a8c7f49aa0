/*
 * Shows the playlist in a RecyclerView. The first row also shows a total-count header. Each row
 * sets its name color and play or stop icon from the song's isPlay flag. Taps and long presses are
 * passed to separately registered listeners. The list is replaced through replaceSongs, and
 * MusicListActivity calls notifyDataSetChanged when the playback state changes so that the isPlay
 * styling is redrawn.
 */
package com.quabevo.activitylib.music.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quabevo.activitylib.R;
import com.quabevo.activitylib.music.bean.NativeSong;
import com.quabevo.activitylib.music.listener.SongClickListener;
import com.quabevo.activitylib.music.listener.SongLongClickListener;

import java.util.ArrayList;
import java.util.List;

public class SongListAdapter extends RecyclerView.Adapter {

    private Context mContext;

    /**
     * Holds copied references set by replaceSongs. The NativeSong objects are shared with the
     * caller, so flag changes show after a rebind.
     */
    private List<NativeSong> songs = new ArrayList<>();

    private SongClickListener clickListener;

    private SongLongClickListener longClickListener;

    public SongListAdapter(Context context) {
        mContext = context;
    }

    public void setClickListener(SongClickListener listener) {
        clickListener = listener;
    }

    public void setLongClickListener(SongLongClickListener listener) {
        longClickListener = listener;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.music_list_item, viewGroup, false);
        return new ListItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        NativeSong song = songs.get(position);
        // Only position 0 shows totalText, formatted with songs.size(). For example, 5 songs gives
        // row 0 the total string with 5. Other rows hide it explicitly because a recycled holder
        // from row 0 would otherwise keep it visible.
        if (position == 0) {
            ListItemViewHolder holder = (ListItemViewHolder) viewHolder;
            holder.totalText.setVisibility(View.VISIBLE);
            holder.totalText.setText(mContext.getString(R.string.music_list_total, songs.size()));
        } else {
            ListItemViewHolder holder = (ListItemViewHolder) viewHolder;
            holder.totalText.setVisibility(View.GONE);
        }
        ListItemViewHolder holder = (ListItemViewHolder) viewHolder;
        holder.bind(song);
        // Listeners are attached again on each bind so that the closure captures the song at the
        // current position rather than one from an earlier use of the holder. Listener fields are
        // read when the tap happens, so listeners set after binding still apply.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onClick(song);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (longClickListener != null) {
                    longClickListener.onLongClick(song);
                }
                // Returning true consumes the long press, so the normal click listener does not
                // also fire after it.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return songs != null ? songs.size() : 0;
    }

    private static class ListItemViewHolder extends RecyclerView.ViewHolder {
        private TextView totalText;

        private TextView tv_name;

        private TextView singerText;

        private TextView timeText;

        private ImageView startIcon;

        public ListItemViewHolder(View itemView) {
            super(itemView);
            totalText = itemView.findViewById(R.id.music_list_item_total);
            tv_name = itemView.findViewById(R.id.music_list_item_name);
            singerText = itemView.findViewById(R.id.music_list_item_singer);
            timeText = itemView.findViewById(R.id.music_list_item_time);
            startIcon = itemView.findViewById(R.id.music_list_item_start);
        }

        public void bind(NativeSong song) {
            tv_name.setText(song.song != null ? song.song : "");
            singerText.setText(song.singer != null ? song.singer : "");
            timeText.setText(song.songtime != null ? song.songtime : "");
            // One text color and the music_list_item_start icon mark the song that is playing.
            // Every other song gets the second color and the stop icon, which resets recycled
            // rows.
            if (song.isPlay) {
                tv_name.setTextColor(Color.parseColor("#25D4D0"));
                startIcon.setImageResource(R.drawable.music_list_item_start);
            } else {
                tv_name.setTextColor(Color.parseColor("#1C2024"));
                startIcon.setImageResource(R.drawable.music_list_item_stop);
            }
        }

    }

    /**
     * A null list is ignored. A non-null list, even an empty one, replaces every row and redraws
     * the whole list.
     */
    public void replaceSongs(List<NativeSong> data) {
        if (data != null) {
            songs.clear();
            songs.addAll(data);
            notifyDataSetChanged();
        }
    }

}
