/*
 * Lists songs found on device storage so the user can add them to the playlist obtained from
 * RoomActivityManager. Once storage permission is already held or is granted, it queries the local
 * songs, marks those already in the playlist, and shows either the list or the empty layout.
 * Tapping a song that is not yet added does the following: on Android P and newer it first copies
 * the file to private storage, then appends the song to the playlist, saves the playlist as JSON,
 * refreshes the rows, posts the song on EventBus, and notifies the music song listener.
 */
package com.quabevo.activitylib.music.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.quabevo.activitylib.ActivityPrefs;
import com.quabevo.activitylib.R;
import com.quabevo.activitylib.RoomActivityManager;
import com.quabevo.activitylib.music.MusicUtils;
import com.quabevo.activitylib.music.adapter.SongAddAdapter;
import com.quabevo.activitylib.music.bean.NativeSong;
import com.quabevo.activitylib.music.listener.SongClickListener;
import com.telritix.quabevo.common.JsonUtils;
import com.telritix.quabevo.common.base.BaseActivity;
import com.telritix.quabevo.common.permission.PermissionConstants;
import com.telritix.quabevo.common.permission.PermissionRequest;
import com.telritix.quabevo.common.permission.XYPermissionProxyFragment;
import com.telritix.quabevo.common.util.MediaStoreUtils;
import com.telritix.quabevo.common.widget.WrapContentLinearLayoutManager;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class MusicAddActivity extends BaseActivity {

    public static final String TAG = "MusicAddActivity";

    private RecyclerView songRecyclerView;

    private LinearLayout emptyLayout;

    private ImageView backButton;

    /**
     * Stays null until permission allows the query. While it is null, updateAddState passes null
     * to replaceSongs, which leaves the rows unchanged.
     */
    private List<NativeSong> localSongs;

    private SongAddAdapter adapter;

    /**
     * Assigned from getSongList after the adapter's click listener is installed. The click handler
     * appends to it.
     */
    private List<NativeSong> selectedSongs;


    public static void start(Context context) {
        Intent intent = new Intent(context, MusicAddActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_music_add;
    }

    @Override
    protected void afterInject() {
        super.afterInject();
        songRecyclerView = findViewById(R.id.music_add_rv);
        emptyLayout = findViewById(R.id.music_list_empty_layout);
        backButton = findViewById(R.id.music_add_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //返回关闭后就不回调listener的相关方法了
                MusicAddActivity.this.finish();
            }
        });

        songRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this));
        // Starts empty. Rows arrive only through updateAddState.
        adapter = new SongAddAdapter(null, this);
        songRecyclerView.setAdapter(adapter);
        adapter.setClickListener(new SongClickListener() {
            @Override
            public void onClick(NativeSong song) {
                // contains compares by reference, because NativeSong does not override equals.
                // Added rows also ignore taps, which blocks duplicates a second way.
                if (!selectedSongs.contains(song)) {
                    // On P and newer the file is copied to private storage. path is pointed at the
                    // copy and internalpath keeps the original path so that updateAddState can
                    // still match the song against query results. If the copy fails, a toast is
                    // shown and nothing is added.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        File file = MediaStoreUtils.copyToPrivateFile(mContext, song.path);
                        if (file == null) {
                            Toast.makeText(MusicAddActivity.this, "add music failed,please try again",
                                    Toast.LENGTH_SHORT).show();
                            return;
                        } else {
                            song.internalpath = song.path;
                            song.path = file.getPath();
                        }
                    }
                    selectedSongs.add(song);
                    // The whole playlist is rewritten under select_song_list_new after each add.
                    // MusicListActivity writes the same key.
                    String jsonString = JsonUtils.toJsonString(selectedSongs);
                    ActivityPrefs.getInstance().put("select_song_list_new", jsonString);
                    //刷新添加状态，并发送消息给列表界面
                    updateAddState();
                    // MusicListActivity.refreshSongs subscribes to the NativeSong type, so this
                    // post makes the list screen redraw.
                    EventBus.getDefault().post(song);
                    if (RoomActivityManager.getInstance().getMusicSongListener() != null) {
                        RoomActivityManager.getInstance().getMusicSongListener().onSongsChanged(selectedSongs, null);
                    }
                }
            }
        });

        // Must be set before the updateAddState calls below, which mark nothing while it is null.
        selectedSongs = RoomActivityManager.getInstance().getSongList();

        // If permission is already held, the list loads now. Otherwise storagePermissionTask
        // requests it and loads the list in the grant callback.
        if (EasyPermissions.hasPermissions(this, PermissionConstants.storagePermissions)) {
            localSongs = MusicUtils.queryLocalSongs(this);
            updateAddState();
            // replaceSongs has just run, so the item count decides whether the list or the empty
            // layout is shown.
            if (adapter.getItemCount() != 0) {
                songRecyclerView.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
            } else {
                songRecyclerView.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
            }
        } else {
            storagePermissionTask();
        }
    }

    /**
     * EasyPermissions calls the annotated method again when request code 123 is granted. This is
     * the same code passed to PermissionRequest below.
     */
    @AfterPermissionGranted(123)
    private void storagePermissionTask() {
        XYPermissionProxyFragment mPermissionFragment =
                XYPermissionProxyFragment.newInstance(new PermissionRequest(PermissionConstants.storagePermissions,
                        123, MusicAddActivity.TAG,
                        1002), new XYPermissionProxyFragment.PermissionResultListener() {
                    @Override
                    public void onPermissionsGranted(int requestCode, List<String> perms) {
                        //从磁盘查询歌曲列表
                        localSongs = MusicUtils.queryLocalSongs(MusicAddActivity.this);
                        updateAddState();
                        if (adapter.getItemCount() != 0) {
                            songRecyclerView.setVisibility(View.VISIBLE);
                            emptyLayout.setVisibility(View.GONE);
                        } else {
                            songRecyclerView.setVisibility(View.GONE);
                            emptyLayout.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onPermissionsDenied(int requestCode, List<String> perms) {
                        // Denial closes the screen, because without storage access there is
                        // nothing to list.
                        finish();
                    }
                });
        // commitNowAllowingStateLoss adds the fragment at once and does not throw if the activity
        // state has already been saved.
        getSupportFragmentManager().beginTransaction().add(android.R.id.content, mPermissionFragment).commitNowAllowingStateLoss();
    }

    /**
     * Sets isAdd on every local song whose path equals the path or internalpath of any playlist
     * song, then pushes the list to the adapter. For example, a playlist song with path pointing
     * to a private copy and internalpath /sdcard/a.mp3 marks the local song at /sdcard/a.mp3.
     * Flags are only ever set here, never cleared. The nested loop makes selected times local
     * comparisons.
     */
    private void updateAddState() {
        if (selectedSongs != null && localSongs != null) {
            for (NativeSong selectedSong : selectedSongs) {
                for (NativeSong localSong : localSongs) {
                    // TextUtils.equals counts two null strings as equal.
                    if (TextUtils.equals(selectedSong.path, localSong.path) ||
                            TextUtils.equals(selectedSong.internalpath, localSong.path)) {
                        localSong.isAdd = true;
                    }
                }
            }
        }
        adapter.replaceSongs(localSongs);
    }


}
