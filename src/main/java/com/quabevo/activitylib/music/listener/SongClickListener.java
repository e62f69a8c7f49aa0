/*
 * Callback that receives the NativeSong of a tapped row.
 */
package com.quabevo.activitylib.music.listener;

import com.quabevo.activitylib.music.bean.NativeSong;

public interface SongClickListener {
    void onClick(NativeSong song);
}
