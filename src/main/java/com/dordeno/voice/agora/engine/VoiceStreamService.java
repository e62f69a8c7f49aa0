/*
 * Holds one Agora RtcEngine behind the VoiceEngine interface as a lazily built singleton. It
 * follows the same create, dispatch and release flow as AgoraService but has no ClientState
 * mirror. initEngine must succeed first: it creates the RtcEventDispatcher whose handler goes to
 * RtcEngine.create and attaches an EventHandler over this service's listener list. Most boolean
 * calls are true only when initialized and the SDK returns 0, but setRemoteAudioMuted and
 * leaveChannel with arguments always return false. Release through startRecording destroys the
 * engine so initEngine can run again.
 */
package com.dordeno.voice.agora.engine;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.dordeno.voice.agora.engine2.StreamEventListener;
import com.dordeno.voice.agora.engine2.VoiceEngine;

import io.agora.rtc.Constants;
import io.agora.rtc.IAudioFrameObserver;
import io.agora.rtc.RtcEngine;

import java.util.ArrayList;
import java.util.List;

public class VoiceStreamService implements VoiceEngine {

    private static final String TAG = "ILudoVoiceStreamService";

    // Flag to know if the engine is initialized or not.
    private volatile boolean initialized;
    // Context of the application.
    private Context mContext;
    // This class represent the rtc engine (sdk wrapper).
    private RtcEngine rtcEngine;
    // Single instance.
    private static volatile VoiceStreamService instance;

    private static final int ROLE_NONE = 0;

    private RtcEventDispatcher dispatcher;

    /**
     * Never reassigned, so an EventHandler created after re-initialization gets this same list.
     */
    private List<StreamEventListener> listeners = new ArrayList<>();

    /**
     * Double-checked locking on a volatile field, so the lock is taken only while no instance
     * exists yet.
     */
    public static VoiceStreamService getInstance() {
        if (instance == null) {
            synchronized (VoiceStreamService.class) {
                if (instance == null) {
                    instance = new VoiceStreamService();
                }
            }
        }
        return instance;
    }

    /**
     * Synchronized against concurrent first calls. Returns false when already initialized or when
     * the context is null, while a null or empty appId throws. The dispatcher must exist before
     * the engine is created because its handler is passed in.
     */
    @Override
    public synchronized boolean initEngine(Context mContext, String appId) {
        if (initialized || !checkParams(mContext, appId)) {
            return false;
        }
        this.mContext = mContext;
        this.dispatcher = new RtcEventDispatcher();
        this.dispatcher.addListener(new EventHandler(listeners));
        initEngine(appId);
        initialized = true;
        return true;
    }

    /**
     * Reports only whether the engine is currently initialized.
     */
    @Override
    public boolean isMuted() {
        return initialized;
    }

    private boolean checkParams(Context context, String appId) {
        if (TextUtils.isEmpty(appId)) {
            throw new IllegalArgumentException("appId for agora must not null");
        }
        return context != null;
    }

    /**
     * Check the permission RECORD_AUDIO (need API level 23 or higher).
     */
    public static boolean hasRecordPermission(Context context) {
        // Returns false on every device below API 23; the && short-circuit keeps
        // checkSelfPermission, added in API 23, from running there.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context.checkSelfPermission(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void addEventListener(StreamEventListener listener) {
        // Duplicates by equals are skipped; release empties the list.
        if (!listeners.contains(listener))
            listeners.add(listener);
    }

    @Override
    public void removeEventListener(StreamEventListener listener) {
        listeners.remove(listener);
    }


    private void initEngine(String appId) {
        try {
            // Start the rtc engine with the context, the appId (identificator for the developer on agora) and the event handler.
            this.rtcEngine = RtcEngine.create(this.mContext, appId, this.dispatcher.engineEventHandler);
            String logPath = this.mContext.getExternalCacheDir() + "/agora-chatRoom.log";
            rtcEngine.setLogFile(logPath);
        } catch (Exception e) {
            // Creation failures surface as an unchecked exception with the stack trace text
            // instead of a false result.
            throw new RuntimeException("NEED TO check rtc sdk init fatal error\n" + Log.getStackTraceString(e));
        }
    }


    /**
     * Tears down the engine, and does nothing unless initialized. The flag is cleared before the
     * engine is destroyed so the initialized && guards short-circuit, and dispatcher listeners are
     * cleared before RtcEngine.destroy.
     */
    @Override
    public void startRecording() {
        if (!initialized)
            return;
        initialized = false;
        dispatcher.clearListeners();
        RtcEngine.destroy();
        listeners.clear();
        dispatcher = null;
        mContext = null;
        rtcEngine = null;
    }

    @Override
    public boolean setLocalAudioMuted(boolean muted) {
        return initialized && rtcEngine.muteLocalAudioStream(muted) == 0;
    }

    /**
     * enabled is used as the mute flag, so true silences that uid's remote stream.
     */
    @Override
    public boolean setSpeakerEnabled(int uid, boolean enabled) {
        return initialized && rtcEngine.muteRemoteAudioStream(uid, enabled) == 0;
    }

    /**
     * Registers an observer returning false for every record and playback frame; pauseRecording
     * removes it with null.
     */
    @Override
    public void stopRecording() {
        rtcEngine.registerAudioFrameObserver(new IAudioFrameObserver() {
            @Override
            public boolean onRecordFrame(byte[] bytes, int i, int i1, int i2, int i3) {
                return false;
            }

            @Override
            public boolean onPlaybackFrame(byte[] bytes, int i, int i1, int i2, int i3) {
                return false;
            }
        });
    }

    @Override
    public void pauseRecording() {
        rtcEngine.registerAudioFrameObserver(null);
    }

    @Override
    public void resumeRecording() {

    }

    @Override
    public void enableAudio() {

    }

    @Override
    public void disableAudio() {

    }

    @Override
    public void setChannelKey(String token, String channelName) {

    }

    /**
     * Leaves the current channel; true only when initialized and the SDK returned 0.
     */
    @Override
    public boolean isConnected() {
        return initialized && rtcEngine.leaveChannel() == 0;
    }

    @Override
    public boolean setRemoteAudioMuted(boolean muted) {
        return false;
    }

    @Override
    public boolean isVolumeSet(int role) {
        // toAgoraRole turns 2 into broadcaster and every other value into audience.
        return initialized && rtcEngine.setClientRole(toAgoraRole(role)) == 0;
    }

    /**
     * Only affects the current dispatcher, so the listener is lost after release and
     * re-initialization.
     */
    @Override
    public void setAudioConfig(AudioMixingListener mixingListener) {
        if (dispatcher != null) {
            dispatcher.mixingListener = mixingListener;
        }
    }

    @Override
    public void onAudioRouteChanged(int routing) {
    }

    /**
     * Sets default speakerphone routing, then starts mixing the file; state changes reach the
     * setAudioConfig listener.
     */
    @Override
    public void playFile(String path) {
        if (rtcEngine != null) {
            rtcEngine.setDefaultAudioRoutetoSpeakerphone(true);
            rtcEngine.startAudioMixing(path, false, false, 1);
        }
    }

    @Override
    public void stopPlay() {
        if (rtcEngine != null)
            rtcEngine.stopAudioMixing();
    }

    @Override
    public void startPreview() {
        if (rtcEngine != null) {
            rtcEngine.pauseAudioMixing();
        }
    }

    @Override
    public void stopPreview() {
        if (rtcEngine != null) {
            rtcEngine.resumeAudioMixing();
        }
    }

    @Override
    public void setVolume(int volume) {
        if (rtcEngine != null)
            rtcEngine.adjustAudioMixingVolume(volume);
    }

    @Override
    public boolean leaveChannel(String token, String channel, int clientId) {
        return false;
    }

    @Override
    public boolean setPlaybackMuted(boolean muted) {
        // Mutes or unmutes all remote audio streams together.
        return initialized && rtcEngine.muteAllRemoteAudioStreams(muted) == 0;
    }

    /**
     * Makes a single join attempt; no leave-and-retry follows a nonzero result.
     */
    @Override
    public boolean joinChannel(String token, String channel, int uid) {
        if (!initialized)
            return false;
        // This setup runs after the initialized check, so it has a created engine. Role 1 maps
        // to audience.
        rtcEngine.setChannelProfile(1);
        rtcEngine.setClientRole(toAgoraRole(1));
        rtcEngine.setAudioProfile(1, 1);
        rtcEngine.enableAudioVolumeIndication(1000, 3, true);
        rtcEngine.setDefaultAudioRoutetoSpeakerphone(true);
        return initialized &&
                rtcEngine.joinChannel(token, channel, "", uid) == 0;
    }

    /** Leaves the current channel; true when the engine took the call. */
    public boolean leaveChannel() {
        return initialized && rtcEngine.leaveChannel() == 0;
    }

    /** Frees the engine (as startRecording does); initEngine can run again after it. */
    public void release() {
        startRecording();
    }

    private int toAgoraRole(int role) {
        // Only 2 maps to broadcaster; 0, 1 and all other values map to audience.
        return role == 2 ? Constants.CLIENT_ROLE_BROADCASTER : Constants.CLIENT_ROLE_AUDIENCE;
    }

    @Override
    public void onChannelMediaRelayStateChanged(int state, int code) {
    }
}
