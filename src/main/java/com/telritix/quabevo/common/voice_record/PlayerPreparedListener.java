/*
 * Receives the prepared player from AudioPlayer.playFile, which leaves starting it to the
 * implementation.
 */
package com.telritix.quabevo.common.voice_record;

import android.media.MediaPlayer;

/**
 * player是否准备完成的监听
 */

public interface PlayerPreparedListener {

    void onPrepared(MediaPlayer mp);
}
