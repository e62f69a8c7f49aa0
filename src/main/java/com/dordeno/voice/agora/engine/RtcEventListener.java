/*
 * Callbacks that RtcEventDispatcher fans out to every registered listener; they mirror the engine
 * handler's events, some in narrower form.
 */
package com.dordeno.voice.agora.engine;

import io.agora.rtc.IRtcEngineEventHandler;

public interface RtcEventListener {

    void onRejoinChannelSuccess(String channel, int uid, int elapsed);

    void onUserJoined(int uid, int elapsed);

    void onUserOffline(int uid, int reason);

    /**
     * Receives only the total duration from the engine's leave statistics.
     */
    void onLeaveChannel(int duration);

    void onUserMuteAudio(int uid, boolean muted);

    void onError(int err);

    void onUserMuteVideo(int uid, boolean muted);

    void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed);

    void onJoinChannelSuccess(String channel, int uid, int elapsed);

    void onVideoSizeChanged(int uid, int width, int height, int rotation);

    void onNetworkQuality(int uid, int txQuality, int rxQuality);

    /**
     * Also called with a null token when the engine requests a new token.
     */
    void onTokenPrivilegeWillExpire(String token);

    void onConnectionStateChanged(int state, int reason);

    void onConnectionLost();

    void onAudioVolumeIndication(IRtcEngineEventHandler.AudioVolumeInfo[] speakers, int totalVolume);

    void onClientRoleChanged(int oldRole, int newRole);
}
