/*
 * Contract for a voice engine covering setup with an app ID, channel join and leave, muting, file
 * playback, volume, recording, preview and listener registration. Most operations return a
 * boolean, but the meaning of each value is left to implementations.
 */
package com.dordeno.voice.agora.engine2;

import android.content.Context;

import com.dordeno.voice.agora.engine.AudioMixingListener;

public interface VoiceEngine {
    boolean initEngine(final Context context, final String appID);

    /**
     * Counterpart of addEventListener; both take the StreamEventListener type from this package.
     */
    void removeEventListener(StreamEventListener listener);

    void setChannelKey(String channelKey, String description);

    boolean setLocalAudioMuted(boolean mute);

    boolean setRemoteAudioMuted(boolean mute);

    boolean setPlaybackMuted(boolean mute);

    /**
     * Join and leave take the same token, channel name and uid arguments.
     */
    boolean joinChannel(String token, String channelName, int optionalUid);

    boolean leaveChannel(String token, String channelName, int optionalUid);

    void onAudioRouteChanged(int routing);

    void onChannelMediaRelayStateChanged(int state, int code);

    void playFile(String filePath);

    void stopPlay();

    boolean isVolumeSet(int volume);

    void setVolume(int volume);

    void startRecording();

    void stopRecording();

    /**
     * Takes the AudioMixingListener from the older engine package, not a type from engine2.
     */
    void setAudioConfig(AudioMixingListener audioMixingListener);

    void addEventListener(StreamEventListener listener);

    boolean isMuted();

    void pauseRecording();

    void resumeRecording();

    void enableAudio();

    void disableAudio();

    boolean isConnected();

    void startPreview();

    void stopPreview();

    boolean setSpeakerEnabled(int streamId, boolean enable);

}
