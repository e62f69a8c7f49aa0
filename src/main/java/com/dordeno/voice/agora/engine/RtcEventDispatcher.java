/*
 * Bridges Agora engine callbacks to the app. engineEventHandler is the handler given to
 * RtcEngine.create. Most of its callbacks call a matching method on every registered
 * RtcEventListener, while mixing state goes only to mixingListener and media relay state goes to
 * the AgoraService singleton. It keeps the channel name from the last join so that leaving can
 * report a room-duration analytics event. Listeners may be added or removed while callbacks are
 * running.
 */
package com.dordeno.voice.agora.engine;

import android.text.TextUtils;
import android.util.Log;

import com.dynamicload.framework.context.AppContextHolder;
import com.telritix.quabevo.common.stats.Analytics;

import io.agora.rtc.IRtcEngineEventHandler;

import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

public class RtcEventDispatcher {
    public static final String TAG = "b";
    /**
     * Single receiver for mixing state, set directly by the services in this package; while it is
     * null, mixing events are dropped.
     */
    protected AudioMixingListener mixingListener;
    /**
     * Used as a concurrent set: addListener always stores 0 and the value is never read. Iteration
     * is weakly consistent, so adding or removing during a callback does not throw, and dispatch
     * order is unspecified. A null listener is rejected with NullPointerException.
     */
    private final ConcurrentHashMap<RtcEventListener, Integer> listeners = new ConcurrentHashMap<>();
    final IRtcEngineEventHandler engineEventHandler = new IRtcEngineEventHandler() {

        // Set only by onJoinChannelSuccess and never cleared, so after a leave it still holds the
        // last joined channel; rejoin callbacks do not update it.
        private String channelName;

        // Each forwarding callback walks the listener key set and calls the same event on every
        // listener present at that moment.
        @Override
        public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
            Iterator<RtcEventListener> it = listeners.keySet().iterator();
            while (it.hasNext()) {
                it.next().onFirstRemoteVideoDecoded(uid, width, height, elapsed);
            }
        }

        @Override
        public void onUserJoined(int uid, int elapsed) {
            Log.i(TAG, "onUserJoined: uid:" + uid + ",elapsed:" + elapsed);
            Iterator<RtcEventListener> it = listeners.keySet().iterator();
            while (it.hasNext()) {
                it.next().onUserJoined(uid, elapsed);
            }
        }

        @Override
        public void onUserOffline(int uid, int reason) {
            super.onUserOffline(uid, reason);
            Log.i(TAG, "onUserOffline: uid:" + uid + ",reason:" + reason);
            Iterator<RtcEventListener> it = listeners.keySet().iterator();
            while (it.hasNext()) {
                it.next().onUserOffline(uid, reason);
            }
        }

        @Override
        public void onLeaveChannel(RtcStats stats) {
            super.onLeaveChannel(stats);
            Log.i(TAG, "onLeaveChannel: " + stats.totalDuration);
            HashMap<String, String> map = new HashMap<>();
            // Analytics are sent only for a non-empty name containing an underscore, with the part
            // before the first underscore as Room_id. Example: "4821_voice" with totalDuration 95
            // sends Room_id "4821" and duration "95", while "lobby" sends nothing.
            if (!TextUtils.isEmpty(channelName) && channelName.contains("_")) {
                String[] split = channelName.split("_");
                map.put("Room_id", split[0]);
                map.put("duration", String.valueOf(stats.totalDuration));
                Analytics.getInstance().onKVEvent(AppContextHolder.getContext(), "Quabevo_stay_room_duration", map);
            }
            Iterator<RtcEventListener> it = listeners.keySet().iterator();
            while (it.hasNext()) {
                // Listeners get only the total duration, not the full stats object.
                it.next().onLeaveChannel(stats.totalDuration);
            }
        }

        @Override
        public void onUserMuteVideo(int uid, boolean muted) {
            Iterator<RtcEventListener> it = listeners.keySet().iterator();
            while (it.hasNext()) {
                it.next().onUserMuteVideo(uid, muted);
            }
        }

        @Override
        public void onUserMuteAudio(int uid, boolean muted) {
            super.onUserMuteAudio(uid, muted);
            Iterator<RtcEventListener> it = listeners.keySet().iterator();
            while (it.hasNext()) {
                it.next().onUserMuteAudio(uid, muted);
            }
        }

        @Override
        public void onVideoSizeChanged(int uid, int width, int height, int rotation) {
            super.onVideoSizeChanged(uid, width, height, rotation);
            Iterator<RtcEventListener> it = listeners.keySet().iterator();
            while (it.hasNext()) {
                it.next().onVideoSizeChanged(uid, width, height, rotation);
            }
        }

        @Override
        public void onNetworkQuality(int uid, int txQuality, int rxQuality) {
            super.onNetworkQuality(uid, txQuality, rxQuality);
            Iterator<RtcEventListener> it = listeners.keySet().iterator();
            while (it.hasNext()) {
                it.next().onNetworkQuality(uid, txQuality, rxQuality);
            }
        }

        @Override
        public void onError(int err) {
            Log.i(TAG, "onError: " + err);
            Iterator<RtcEventListener> it = listeners.keySet().iterator();
            while (it.hasNext()) {
                it.next().onError(err);
            }
        }

        @Override
        public void onFirstLocalVideoFrame(int width, int height, int elapsed) {
        }

        @Override
        public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
            Log.i(TAG, "onJoinChannelSuccess: ");
            // Kept so onLeaveChannel can derive the room id later.
            this.channelName = channel;
            Iterator<RtcEventListener> it = listeners.keySet().iterator();
            while (it.hasNext()) {
                it.next().onJoinChannelSuccess(channel, uid, elapsed);
            }
        }

        @Override
        public void onRejoinChannelSuccess(String channel, int uid, int elapsed) {
            Log.i(TAG, "onRejoinChannelSuccess: " + channel + ",uid:" + uid + ",elapsed:" + elapsed);
            Iterator<RtcEventListener> it = listeners.keySet().iterator();
            while (it.hasNext()) {
                it.next().onRejoinChannelSuccess(channel, uid, elapsed);
            }
        }

        // Warnings are only logged and never forwarded.
        @Override
        public void onWarning(int warn) {
            Log.i(TAG, "onWarning: " + warn);
        }

        @Override
        public void onRequestToken() {
            super.onRequestToken();
            Iterator<RtcEventListener> it = listeners.keySet().iterator();
            while (it.hasNext()) {
                // A token request is passed on as onTokenPrivilegeWillExpire with a null token, so
                // listeners must accept null there.
                it.next().onTokenPrivilegeWillExpire(null);
            }
        }

        @Override
        public void onTokenPrivilegeWillExpire(String token) {
            super.onTokenPrivilegeWillExpire(token);
            Iterator<RtcEventListener> it = listeners.keySet().iterator();
            while (it.hasNext()) {
                it.next().onTokenPrivilegeWillExpire(token);
            }
        }

        @Override
        public void onConnectionStateChanged(int state, int reason) {
            super.onConnectionStateChanged(state, reason);
            Log.i(TAG, "onConnectionStateChanged: " + state + ",reason:" + reason);
            Iterator<RtcEventListener> it = listeners.keySet().iterator();
            while (it.hasNext()) {
                it.next().onConnectionStateChanged(state, reason);
            }
        }

        @Override
        public void onConnectionLost() {
            super.onConnectionLost();
            Log.i(TAG, "onConnectionLost: ");
            Iterator<RtcEventListener> it = listeners.keySet().iterator();
            while (it.hasNext()) {
                it.next().onConnectionLost();
            }
        }

        @Override
        public void onAudioVolumeIndication(AudioVolumeInfo[] speakers, int totalVolume) {
            super.onAudioVolumeIndication(speakers, totalVolume);
            Iterator<RtcEventListener> it = listeners.keySet().iterator();
            while (it.hasNext()) {
                it.next().onAudioVolumeIndication(speakers, totalVolume);
            }
        }

        @Override
        public void onClientRoleChanged(int oldRole, int newRole) {
            super.onClientRoleChanged(oldRole, newRole);
            Log.i(TAG, "onClientRoleChanged: " + oldRole + newRole);
            Iterator<RtcEventListener> it = listeners.keySet().iterator();
            while (it.hasNext()) {
                it.next().onClientRoleChanged(oldRole, newRole);
            }
        }

        @Override
        public void onAudioMixingStateChanged(int state, int errorCode) {
            super.onAudioMixingStateChanged(state, errorCode);
            // isStarted holds only for state 713 and isPlaying only for 710. So 710 yields false,
            // true, and any other state yields false, false. The raw state is also forwarded as
            // reason.
            boolean isStarted = state == 713;
            boolean isPlaying = state == 710;
            if (mixingListener != null) {
                mixingListener.onMixingStateChanged(isStarted, isPlaying, state, errorCode);
            }
        }

        @Override
        public void onAudioRouteChanged(int routing) {
            super.onAudioRouteChanged(routing);
        }

        @Override
        public void onChannelMediaRelayStateChanged(int state, int code) {
            super.onChannelMediaRelayStateChanged(state, code);
            // Goes to the AgoraService singleton, created by getInstance if needed, whichever
            // service owns this dispatcher.
            AgoraService.getInstance().onChannelMediaRelayStateChanged(state, code);
        }
    };

    /**
     * Adding an equal listener again keeps a single entry.
     */
    public void addListener(RtcEventListener listener) {
        this.listeners.put(listener, 0);
    }

    public void removeListener(RtcEventListener listener) {
        this.listeners.remove(listener);
    }

    /**
     * Called during a service's release, before the engine is destroyed.
     */
    public void clearListeners() {
        this.listeners.clear();
    }

}
