/*
 * Turns RTC engine callbacks into StreamEvent objects and hands each one to every registered
 * StreamEventListener. Most callbacks keep one cached event per kind, creating it on first use and
 * then overwriting its fields. Listeners therefore receive the same object again and must copy
 * anything they need to keep. The channel name from the last join or rejoin is shared state: it is
 * stamped on later user-joined, user-offline, volume, role, mute-audio and leave events, and it is
 * cleared after a leave is dispatched.
 */
package com.dordeno.voice.agora.engine;

import android.util.Log;
import android.util.SparseIntArray;

import com.dordeno.voice.agora.engine2.StreamEventListener;
import com.dordeno.voice.agora.model.StreamEvent;

import io.agora.rtc.IRtcEngineEventHandler;

import java.util.List;

public class EventHandler implements RtcEventListener {
    private static final String TAG = "AgoraService";
    /**
     * Written by the join, rejoin and leave callbacks and read by every event that carries a
     * channel; it is null before the first join and after a leave.
     */
    private volatile String channel;
    /**
     * The list reference is kept as given and iterated on each dispatch, so additions or removals
     * made through it take effect on the next event.
     */
    List<StreamEventListener> listeners;
    private StreamEvent errorEvent;
    private StreamEvent muteVideoEvent;
    private StreamEvent joinEvent;
    private StreamEvent rejoinEvent;
    private StreamEvent userJoinedEvent;
    private StreamEvent userOfflineEvent;
    private StreamEvent volumeEvent;
    private StreamEvent roleEvent;
    private StreamEvent muteAudioEvent;
    private StreamEvent leaveEvent;
    private StreamEvent connectionStateEvent;
    private StreamEvent connectionLostEvent;

    protected EventHandler(List<StreamEventListener> listeners) {
        this.listeners = listeners;
    }

    @Override
    public void onError(int err) {
        if (errorEvent == null) {
            errorEvent = new StreamEvent(StreamEvent.EVENT_ERROR, String.valueOf(err));
        } else {
            errorEvent.setMsg(String.valueOf(err));
        }
        dispatchEvent(errorEvent);
    }

    @Override
    public void onUserMuteVideo(int uid, boolean muted) {
        if (muteVideoEvent == null) {
            muteVideoEvent = new StreamEvent(StreamEvent.EVENT_USER_MUTE, uid, muted);
        } else {
            muteVideoEvent.setUId(uid);
            muteVideoEvent.setMuted(muted);
        }
        dispatchEvent(muteVideoEvent);
    }

    @Override
    public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
        Log.d(TAG, "[EventHandler] " + " for [onFirstRemoteVideoDecoded] " + uid);
    }

    @Override
    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
        this.channel = channel;
        if (joinEvent == null) {
            joinEvent = new StreamEvent(StreamEvent.EVENT_JOIN_CHANNEL, uid, channel);
        } else {
            joinEvent.setChannel(channel);
            joinEvent.setUId(uid);
        }
        dispatchEvent(joinEvent);
    }

    @Override
    public void onRejoinChannelSuccess(String channel, int uid, int elapsed) {
        this.channel = channel;
        if (rejoinEvent == null) {
            rejoinEvent = new StreamEvent(StreamEvent.EVENT_REJOIN_CHANNEL, uid, channel);
        } else {
            rejoinEvent.setUId(uid);
            rejoinEvent.setChannel(channel);
        }
        dispatchEvent(rejoinEvent);
    }

    @Override
    public void onUserJoined(int uid, int elapsed) {
        // Uses the channel recorded by the last join or rejoin; if none has happened yet, the
        // event carries null.
        if(userJoinedEvent == null){
            userJoinedEvent = new StreamEvent(StreamEvent.EVENT_JOIN_CHANNEL,uid,channel);
        }
        else{
            userJoinedEvent.setUId(uid);
            userJoinedEvent.setChannel(channel);
        }
        dispatchEvent(userJoinedEvent);
    }

    @Override
    public void onUserOffline(int uid, int reason) {
        if(userOfflineEvent == null){
            userOfflineEvent = new StreamEvent(StreamEvent.EVENT_USER_OFFLINE,uid,channel, reason);
        }
        else{
            userOfflineEvent.setUId(uid);
            userOfflineEvent.setChannel(channel);
            userOfflineEvent.setReason(reason);
        }
        dispatchEvent(userOfflineEvent);
    }

    @Override
    public void onNetworkQuality(int uid, int txQuality, int rxQuality) {

    }

    @Override
    public void onVideoSizeChanged(int uid, int width, int height, int rotation) {

    }

    @Override
    public void onAudioVolumeIndication(IRtcEngineEventHandler.AudioVolumeInfo[] speakers, int totalVolume) {
        // A null speakers array yields an empty map. The cached event is still updated and given
        // the channel, but it is only dispatched when at least one speaker is present.
        if (volumeEvent == null) {
            volumeEvent = new StreamEvent(StreamEvent.EVENT_VOLUME_INDICATION, toVolumeMap(speakers));
        } else {
            volumeEvent.setVolumeByUid(toVolumeMap(speakers));
        }
        volumeEvent.setChannel(channel);
        if(speakers != null && speakers.length > 0) {
            dispatchEvent(volumeEvent);
        }
    }

    @Override
    public void onClientRoleChanged(int oldRole, int newRole) {
        // Engine role 2 becomes stream role 1, any other becomes 2
        if(roleEvent == null){
            // newRole 2 gives 1 and, for example, newRole 1 gives 2; these values match
            // ROLE_BROADCASTER and ROLE_AUDIENCE in StreamConstants.
            roleEvent = new StreamEvent(StreamEvent.EVENT_CLIENT_ROLE, newRole != 2 ? 2 : 1);
        }
        else{
            roleEvent.setRole(newRole != 2 ? 2 : 1)
            ;
        }
        roleEvent.setChannel(channel);

        dispatchEvent(roleEvent);
    }

    /**
     * Builds a uid-to-volume map. SparseIntArray.append is fastest for rising keys but still
     * places out-of-order uids correctly, and a repeated uid keeps its last volume.
     */
    public SparseIntArray toVolumeMap(IRtcEngineEventHandler.AudioVolumeInfo[] speakers) {
        SparseIntArray map = new SparseIntArray();
        if (speakers != null) {
            for (IRtcEngineEventHandler.AudioVolumeInfo speaker : speakers) {
                map.append(speaker.uid, speaker.volume);
            }
        }
        return map;
    }

    @Override
    public void onUserMuteAudio(int uid, boolean muted) {
        if (muteAudioEvent == null) {
            muteAudioEvent = new StreamEvent(StreamEvent.EVENT_USER_MUTE, uid, muted);
        } else {
            muteAudioEvent.setUId(uid);
            muteAudioEvent.setMuted(muted);
        }
        muteAudioEvent.setChannel(channel);
        dispatchEvent(muteAudioEvent);
    }

    @Override
    public void onTokenPrivilegeWillExpire(String token) {
        // Not cached: each warning gets a fresh event whose message is the token passed in.
        dispatchEvent(new StreamEvent(StreamEvent.EVENT_MESSAGE, token));
    }

    @Override
    public void onLeaveChannel(int totalDuration) {
        if(leaveEvent == null){
            // The uid is fixed at -1 because the leave callback supplies none.
            leaveEvent = new StreamEvent(StreamEvent.EVENT_LEAVE_CHANNEL, -1,channel);
        }
        else{
            leaveEvent.setChannel(channel);
        }
        leaveEvent.setTotalDuration(totalDuration);
        dispatchEvent(leaveEvent);
        // Cleared only after dispatch so leave listeners still see the channel; later events carry
        // null until the next join.
        channel = null;
    }

    @Override
    public void onConnectionStateChanged(int state, int reason) {
        if(connectionStateEvent == null){
            connectionStateEvent = new StreamEvent(StreamEvent.EVENT_CONNECTION_STATE,state, reason);
        }
        else{
            connectionStateEvent.setReason(reason);
            connectionStateEvent.setState(state);
        }
        dispatchEvent(connectionStateEvent);
    }

    @Override
    public void onConnectionLost() {
        if(connectionLostEvent == null){
            // Created once with an empty message and dispatched unchanged on every loss.
            connectionLostEvent = new StreamEvent(StreamEvent.EVENT_CONNECTION_LOST,"");
        }
        dispatchEvent(connectionLostEvent);
    }

    /**
     * Logs a notice when there are no listeners, then logs the event and delivers it to each
     * listener in list order on the calling thread.
     */
    private void dispatchEvent(StreamEvent event) {
        if(listeners == null || listeners.isEmpty()){
            Log.d(TAG, "[EventHandler] " + "no EventListener for [event] " + event);
        }

        Log.d(TAG, "[EventHandler] " + " for [event] " + event);

        for(StreamEventListener listener : listeners ){
            listener.onReceivedStreamEvent(event);
        }
    }
}
