/*
 * Callback for audio mixing state, fed by RtcEventDispatcher from engine events.
 */
package com.dordeno.voice.agora.engine;

public interface AudioMixingListener {

    void onMixingStateChanged(boolean isStarted, boolean isPlaying, int reason, int errorCode);

}
