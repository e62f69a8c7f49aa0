/*
 * Wraps one Agora RtcEngine behind the VoiceEngine interface as a lazily built singleton, and
 * mirrors mute and role changes into a ClientState. initEngine must run first. It builds an
 * RtcEventDispatcher whose engine handler is passed to RtcEngine.create, and attaches an
 * EventHandler built over this service's StreamEventListener list. Most boolean calls return true
 * only when the service is initialized and the SDK call returns 0, while the mixing calls do
 * nothing while rtcEngine is null. startRecording, and release through it, destroys the engine and
 * clears its state so initEngine can run again.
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
import com.dordeno.voice.agora.model.ClientState;

import io.agora.rtc.Constants;
import io.agora.rtc.IAudioFrameObserver;
import io.agora.rtc.RtcEngine;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AgoraService implements VoiceEngine {

    private static final String TAG = "AgoraServiceImpl";

    /**
     * Returns null before initEngine succeeds and after release, since the ClientState exists only
     * between the two.
     */
    public ClientState getAudioReporter() {
        return this.audioReporter;
    }

    // Flag to know if the engine is initialized or not.
    private volatile boolean initialized;
    // Context of the application.
    private Context mContext;
    // This class represent the rtc engine (sdk wrapper).
    private RtcEngine rtcEngine;
    // Single instance.
    private static volatile AgoraService instance;

    private static final int ROLE_NONE = 0;

    private RtcEventDispatcher dispatcher;

    /**
     * Copy-on-write, so traversals see a snapshot even while listeners are added or removed. The
     * field is never reassigned, so an EventHandler built after re-initialization gets this same
     * list object.
     */
    private List<StreamEventListener> listeners = new CopyOnWriteArrayList<>();

    // Mirrors the mute and role state set through this service.
    private ClientState audioReporter;

    /**
     * Double-checked locking: the volatile field lets the unlocked first check skip the lock once
     * an instance exists, and the second check inside the lock stops two racing threads from each
     * creating one.
     */
    public static AgoraService getInstance() {
        if (instance == null) {
            synchronized (AgoraService.class) {
                if (instance == null) {
                    instance = new AgoraService();
                }
            }
        }
        return instance;
    }

    /**
     * Synchronized so concurrent first calls cannot both build an engine. Returns false when
     * already initialized or when the context is null, but a null or empty appId throws
     * IllegalArgumentException instead. The dispatcher is created before initEngine(appId) because
     * RtcEngine.create reads its engineEventHandler. If creation throws, initialized stays false
     * while mContext and dispatcher stay set, so a later call can try again.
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
        this.audioReporter = new ClientState();
        return true;
    }

    /**
     * Reports only whether initEngine has succeeded and no release has run since; no mute state is
     * read.
     */
    @Override
    public boolean isMuted() {
        return initialized;
    }

    /**
     * The appId check runs first, so an empty appId throws even when the context is also null.
     */
    private boolean checkParams(Context context, String appId) {
        if (TextUtils.isEmpty(appId)) {
            throw new IllegalArgumentException("appId for agora must not null");
        }
        return context != null;
    }

    /**
     * Check the permission RECORD_AUDIO (granted at install below API level 23).
     */
    public static boolean hasRecordPermission(Context context) {
        // Below API 23 this returns true without calling checkSelfPermission, a method added in
        // API 23; the || short-circuit keeps that call off older devices.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || context.checkSelfPermission(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Duplicates are found by equals, so adding the same listener twice leaves one entry. Release
     * clears the list, so listeners must be added again after re-initializing.
     */
    @Override
    public void addEventListener(StreamEventListener listener) {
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
            // Any SDK creation failure becomes an unchecked exception carrying the full stack
            // trace text, so the public initEngine does not return false in that case.
            throw new RuntimeException("NEED TO check rtc sdk init fatal error\n" + Log.getStackTraceString(e));
        }
    }


    /**
     * Tears down the engine, and does nothing unless initialized. The flag is cleared first so the
     * initialized && guards elsewhere short-circuit before rtcEngine becomes null. Dispatcher
     * listeners are cleared before RtcEngine.destroy so callbacks fired during destroy find no one
     * to call.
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
        audioReporter = null;
    }

    /**
     * Records the mute in audioReporter even when the SDK call is skipped or fails, so the
     * reporter can differ from the engine.
     */
    @Override
    public boolean setLocalAudioMuted(boolean muted) {
        if (this.audioReporter != null) {
            this.audioReporter.setMute(muted);
        }
        return initialized && rtcEngine.muteLocalAudioStream(muted) == 0;
    }

    /**
     * Stores the flag through the reporter's setVideoMute and drives the recording signal volume:
     * muted true sets it to 0, false sets it to 100.
     */
    @Override
    public boolean setRemoteAudioMuted(boolean muted) {
        if (this.audioReporter != null) {
            this.audioReporter.setVideoMute(muted);
        }
        return initialized && rtcEngine.adjustRecordingSignalVolume(muted ? 0 : 100) == 0;
    }

    /**
     * enabled is passed straight through as the mute flag, so true mutes that uid's remote stream
     * and false unmutes it.
     */
    @Override
    public boolean setSpeakerEnabled(int uid, boolean enabled) {
        return initialized && rtcEngine.muteRemoteAudioStream(uid, enabled) == 0;
    }

    /**
     * Registers an observer whose record and playback callbacks return false for every frame;
     * pauseRecording removes it by registering null.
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

    /**
     * Stops channel media relay; a no-op once the engine is released.
     */
    @Override
    public void disableAudio() {
        if (rtcEngine != null)
            rtcEngine.stopChannelMediaRelay();
    }

    /**
     * Switches to another channel with the given token through the SDK; a no-op when no engine
     * exists.
     */
    @Override
    public void setChannelKey(String token, String channelName) {
        if (rtcEngine != null)
            rtcEngine.switchChannel(token, channelName);
    }


    /**
     * Leaves the current channel; true only when initialized and leaveChannel returned 0.
     * joinChannel's retry path uses this to leave before joining again.
     */
    @Override
    public boolean isConnected() {
        return initialized && rtcEngine.leaveChannel() == 0;
    }

    /**
     * Records the raw role in audioReporter, then sets the SDK role through toAgoraRole, so 2
     * becomes broadcaster and any other value becomes audience.
     */
    @Override
    public boolean isVolumeSet(int role) {
        if (this.audioReporter != null) {
            this.audioReporter.setRole(role);
        }
        return initialized && rtcEngine.setClientRole(toAgoraRole(role)) == 0;
    }

    /**
     * Stores the listener on the current dispatcher only. It is a no-op before initEngine, and it
     * is lost on release because the next initEngine creates a dispatcher whose mixingListener
     * starts null.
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

    @Override
    public void onChannelMediaRelayStateChanged(int state, int code) {
    }

    /**
     * Routes audio to the speakerphone by default, then starts mixing the file; its state changes
     * reach the listener from setAudioConfig through the dispatcher.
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

    /**
     * Pauses the current mixing rather than starting any preview.
     */
    @Override
    public void startPreview() {
        if (rtcEngine != null) {
            rtcEngine.pauseAudioMixing();
        }
    }

    /**
     * Resumes mixing paused by startPreview.
     */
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

    /**
     * Sets the communication channel profile, audio profile, volume indication and speaker
     * routing, then joins the channel with an empty info string; true only when initialized and
     * joinChannel returned 0.
     */
    @Override
    public boolean leaveChannel(String token, String channel, int clientId) {
        rtcEngine.setChannelProfile(Constants.CHANNEL_PROFILE_COMMUNICATION);
        rtcEngine.setAudioProfile(1, 1);
        rtcEngine.enableAudioVolumeIndication(1000, 3, true);
        rtcEngine.setDefaultAudioRoutetoSpeakerphone(true);
        // Validate the initialization.
        return initialized &&
                rtcEngine.joinChannel(token, channel, "", clientId) == 0;
    }

    /**
     * Mirrors the flag into the reporter's audio mute, then mutes or unmutes every remote audio
     * stream at once.
     */
    @Override
    public boolean setPlaybackMuted(boolean muted) {
        if (this.audioReporter != null) {
            this.audioReporter.setAudioMute(muted);
        }
        return initialized && rtcEngine.muteAllRemoteAudioStreams(muted) == 0;
    }

    /**
     * Joins as audience, since toAgoraRole(1) maps to audience. If the first join returns nonzero
     * or the service is not initialized, it leaves, switches to the live-broadcasting profile with
     * the same role and setup, and tries exactly once more, returning that second result.
     */
    @Override
    public boolean joinChannel(String token, String channel, int clientId) {
        rtcEngine.setChannelProfile(1);
        rtcEngine.setClientRole(toAgoraRole(1));
        rtcEngine.setAudioProfile(1, 1);
        rtcEngine.enableAudioVolumeIndication(1000, 3, true);
        rtcEngine.setDefaultAudioRoutetoSpeakerphone(true);
        // Validate the initialization.
        boolean joinChannel = initialized &&
                rtcEngine.joinChannel(token, channel, "", clientId) == 0;
        if (!joinChannel) {
            // Leave the current channel and try joining once more.
            isConnected();
            rtcEngine.setChannelProfile(Constants.CHANNEL_PROFILE_LIVE_BROADCASTING);
            rtcEngine.setClientRole(toAgoraRole(1));
            rtcEngine.setAudioProfile(1, 1);
            rtcEngine.enableAudioVolumeIndication(1000, 3, true);
            rtcEngine.setDefaultAudioRoutetoSpeakerphone(true);
            // Validate the initialization.
            return initialized &&
                    rtcEngine.joinChannel(token, channel, "", clientId) == 0;
        }
        // Reached only when the first attempt succeeded.
        return joinChannel;
    }

    /** Leaves the current channel; true when the engine took the call. */
    public boolean leaveChannel() {
        return initialized && rtcEngine.leaveChannel() == 0;
    }

    /** Frees the engine (as startRecording does); initEngine can run again after it. */
    public void release() {
        startRecording();
    }

    /**
     * Only 2 maps to broadcaster; 0, 1 and every other value map to audience.
     */
    private int toAgoraRole(int role) {
        return role == 2 ? Constants.CLIENT_ROLE_BROADCASTER : Constants.CLIENT_ROLE_AUDIENCE;
    }

    /**
     * Current mixing position from the SDK, or 0 when no engine exists.
     */
    public int getCurrentPosition() {
        if (rtcEngine != null) {
            return rtcEngine.getAudioMixingCurrentPosition();
        }
        return 0;
    }

    /**
     * Mixing file duration from the SDK, or 0 when no engine exists.
     */
    public int getDuration() {
        if (rtcEngine != null) {
            return rtcEngine.getAudioMixingDuration();
        }
        return 0;
    }

    /**
     * Seeks the mixing playback; a no-op without an engine.
     */
    public void setMixingPosition(int pos) {
        if (rtcEngine != null) {
            rtcEngine.setAudioMixingPosition(pos);
        }
    }
}
