/*
 * Playlist callback: receives the updated list and the removed song (null on adds), and is told
 * when the list screen closes.
 */
package com.quabevo.activitylib.music.listener;

import com.quabevo.activitylib.music.bean.NativeSong;

import java.util.List;

public interface PlaylistListener {

    void onSongsChanged(List<NativeSong> songs,NativeSong deleteSong);

    void onClosed();
}
