/*
 * Callback that receives the NativeSong of a long-pressed row.
 */
package com.quabevo.activitylib.music.listener;

import com.quabevo.activitylib.music.bean.NativeSong;

public interface SongLongClickListener {
    void onLongClick(NativeSong song);
}
