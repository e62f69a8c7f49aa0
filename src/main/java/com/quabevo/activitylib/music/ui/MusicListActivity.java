/*
 * Shows the playlist from RoomActivityManager. Users can pause, play or select a song by tapping
 * it, delete it after confirmation, or open MusicAddActivity. The screen registers with EventBus
 * on setup and unregisters in onDestroy. A posted NativeSong rebinds the adapter from the songs
 * reference, and the strings playMusic, pauseMusic and cutMusic redraw rows so that isPlay shows.
 * Removals and path updates are saved as JSON under select_song_list_new. Removals are reported to
 * the music song listener together with the deleted song, and a back press reports onClosed.
 */
package com.quabevo.activitylib.music.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.quabevo.activitylib.ActivityPrefs;
import com.quabevo.activitylib.R;
import com.quabevo.activitylib.RoomActivityManager;
import com.quabevo.activitylib.music.MusicUtils;
import com.quabevo.activitylib.music.adapter.SongListAdapter;
import com.quabevo.activitylib.music.bean.NativeSong;
import com.quabevo.activitylib.music.listener.SongClickListener;
import com.quabevo.activitylib.music.listener.SongLongClickListener;
import com.telritix.quabevo.common.JsonUtils;
import com.telritix.quabevo.common.base.BaseActivity;
import com.telritix.quabevo.common.util.MediaStoreUtils;
import com.telritix.quabevo.common.widget.CustomTipsDialog;
import com.telritix.quabevo.common.widget.WrapContentLinearLayoutManager;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MusicListActivity  extends BaseActivity implements View.OnClickListener{

    private RecyclerView songRecyclerView;

    private LinearLayout emptyLayout;

    private TextView addButton;

    private TextView emptyAddButton;

    private ImageView backButton;

    /**
     * Loaded once from getSongList. refreshSongs rebinds this same reference without loading it
     * again.
     */
    private List<NativeSong> songs;

    private SongListAdapter adapter;

    public static void start(Context context) {
        Intent intent = new Intent(context, MusicListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_music_list;
    }

    @Override
    protected void afterInject() {
        super.afterInject();
        // Paired with unregister in onDestroy. It delivers to refreshSongs and musicStateChange on
        // the main thread.
        EventBus.getDefault().register(this);
        initView();
        initListener();
    }

    private void initView() {
        backButton = findViewById(R.id.music_list_back);
        addButton = (TextView) findViewById(R.id.music_list_add);
        emptyAddButton = (TextView) findViewById(R.id.music_list_empty_add);
        emptyLayout = findViewById(R.id.music_list_empty_layout);

        songRecyclerView = findViewById(R.id.music_list_rv);
        songRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this));
        adapter = new SongListAdapter(this);
        adapter.setClickListener(new SongClickListener() {
            @Override
            public void onClick(NativeSong song) {
                onSongClicked(song);
            }
        });
        adapter.setLongClickListener(new SongLongClickListener() {
            @Override
            public void onLongClick(NativeSong song) {
                confirmDelete(song);
            }
        });
        songRecyclerView.setAdapter(adapter);
        // loadSongs must run before updateEmptyState so that the adapter count reflects the loaded
        // playlist.
        loadSongs();
        updateEmptyState();
    }

    /**
     * A long press only asks for confirmation. The confirm button removes the song, and cancel
     * just closes the dialog.
     */
    private void confirmDelete(NativeSong song) {
        new CustomTipsDialog.CustomTipsDialogBuilder(this).setContent(getString(R.string.music_delete_song_content)
        ).setConfirm(getString(R.string.lucky_wheel_tips_close_confirm),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        removeSong(song);
                    }
                }).setCancel(getString(R.string.lucky_wheel_tips_close_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create().show();

    }

    private void updateEmptyState() {
        if (adapter.getItemCount() != 0) {
            songRecyclerView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        } else {
            songRecyclerView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Checks in this order: file existence, then isPlay, then isCurrentSong. A missing file is
     * recopied from internalpath on P and newer. If it is still missing, the song is removed. A
     * song that is playing is paused, the current song that is not playing is played, and any
     * other song is selected. For example, a song with isPlay false and isCurrentSong true leads
     * to playSong.
     */
    private void onSongClicked(NativeSong song) {
        if (!MusicUtils.fileExists(song.path) && Build.VERSION.SDK_INT >=
                Build.VERSION_CODES.P) {
            // internalpath is the original path that MusicAddActivity kept when it pointed path at
            // a private copy.
            File file = MediaStoreUtils.copyToPrivateFile(mContext, song.internalpath);
            if (file != null) {
                song.path = file.getPath();
                //更新内部数据
                ActivityPrefs.getInstance().put("select_song_list_new",
                        JsonUtils.toJsonString(songs));
            }
        }
        // The check runs again after the copy attempt. A failed copy, or a missing file before P,
        // leads to removal without confirmation.
        if (!MusicUtils.fileExists(song.path)) {
            Toast.makeText(mContext, getString(R.string.music_no_exist), Toast.LENGTH_SHORT).show();
            //删除本地列表，刷新列表
            removeSong(song);
        } else if (song.isPlay) {
            //pause
            RoomActivityManager.getInstance().pauseMusic();
        } else if (song.isCurrentSong) {
            //play
            RoomActivityManager.getInstance().playSong(song);
        } else {
            RoomActivityManager.getInstance().selectSong(song);
        }
    }

    /**
     * Removes by reference, saves the remaining list, rebinds, switches the empty view and
     * notifies the listener with the remaining list and the removed song. A song that is not in
     * the list changes nothing but is still saved and reported.
     */
    private void removeSong(NativeSong song) {
        songs.remove(song);
        String jsonString = JsonUtils.toJsonString(songs);
        ActivityPrefs.getInstance().put("select_song_list_new", jsonString);
        adapter.replaceSongs(songs);
        updateEmptyState();
        if (RoomActivityManager.getInstance().getMusicSongListener() != null) {
            RoomActivityManager.getInstance().getMusicSongListener().onSongsChanged(songs, song);
        }
    }

    private void loadSongs() {
        songs = RoomActivityManager.getInstance().getSongList();
        // A null or empty playlist leaves the adapter empty, so updateEmptyState shows the empty
        // layout.
        if (songs != null && songs.size() > 0) {
            adapter.replaceSongs(songs);
        }
    }

    private void initListener() {
        backButton.setOnClickListener(this);
        addButton.setOnClickListener(this);
        emptyAddButton.setOnClickListener(this);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshSongs(NativeSong addSong) {
        // The posted song is not used. The adapter is rebound from songs as it stands.
        adapter.replaceSongs(songs);
        updateEmptyState();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void musicStateChange(String state) {
        // null and unknown strings are ignored. The three playback strings trigger a full redraw
        // because any row's isPlay may have changed.
        if (state!=null){
            switch (state) {
                case "playMusic":
                case "pauseMusic":
                case "cutMusic":
                    if (adapter!=null){
                        adapter.notifyDataSetChanged();
                    }
                    break;
                default:
                    break;
            }
        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.music_list_back) {
            onBackPressed();
        }else if (id ==R.id.music_list_add|| id==R.id.music_list_empty_add){
                MusicAddActivity.start(MusicListActivity.this);
            }
    }

    @Override
    public void onBackPressed() {
        // super runs first, then the listener gets onClosed. Leaving through music_list_back goes
        // through this method too.
        super.onBackPressed();
        if (RoomActivityManager.getInstance().getMusicSongListener() != null) {
            RoomActivityManager.getInstance().getMusicSongListener().onClosed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops EventBus delivering events to this destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
