/*
 * Single-method callback through which playback code hands a listener the MediaPlayer that an
 * event concerns.
 */
package com.telritix.quabevo.common.voice_record;

import android.media.MediaPlayer;

public interface PlaybackListener {
    void onPlaybackEvent(MediaPlayer mediaPlayer);
}
