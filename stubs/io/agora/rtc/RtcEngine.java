// Stand-in for the voice engine SDK (io.agora.rtc.RtcEngine), not served here: a plain stand-in of the
// voice device and its service. It joins and leaves channels, keeps the role, mute and mixing state, and
// answers through the event handler on the main thread as the engine would; no audio is sent, received or
// played. The volume reports carry the local user's loudness, read from the device's microphone while the
// user sends its voice. Who else is in a channel is what the voice service knows of other devices: the
// backend stand-in tells it (remoteUser) when it has a user in a call, and the engine in that channel
// hears of each one joining or leaving. Joining the channel it is in already changes nothing.
package io.agora.rtc;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class RtcEngine {
    private static final int CONNECTION_STATE_DISCONNECTED = 1;
    private static final int CONNECTION_STATE_CONNECTED = 3;
    private static final int REASON_JOIN_SUCCESS = 1;
    private static final int REASON_LEAVE_CHANNEL = 5;
    private static final int MIXING_PLAYING = 710;
    private static final int MIXING_PAUSED = 711;
    private static final int MIXING_STOPPED = 713;
    private static final int MIXING_FAILED = 714;
    private static final int RELAY_IDLE = 0;

    private static RtcEngine instance;
    /** The users of other devices in each channel, as the voice service has them. */
    private static final Map<String, Set<Integer>> REMOTE = new ConcurrentHashMap<>();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private IRtcEngineEventHandler eventHandler;
    private String channel;
    private int uid;
    private long joinedAt;
    private int role = Constants.CLIENT_ROLE_AUDIENCE;
    private int mixingDuration;
    private long mixingStartedAt;
    private int mixingPosition;
    private boolean mixing;
    private boolean mixingPaused;
    private final Runnable mixingEnd = this::endMixing;
    private int volumeInterval;
    private boolean localMuted;
    private int recordingVolume = 100;
    private AudioRecord microphone;
    private final Runnable volumeReport = this::reportVolumes;

    private RtcEngine(IRtcEngineEventHandler eventHandler) {
        this.eventHandler = eventHandler;
    }

    /** The one engine of the device; the latest caller's handler hears its events. */
    public static synchronized RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) {
        if (instance == null) {
            instance = new RtcEngine(handler);
        } else {
            instance.eventHandler = handler;
        }
        return instance;
    }

    public static synchronized void destroy() {
        if (instance != null) instance.leaveChannel();
        instance = null;
    }

    public int setLogFile(String filePath) {
        return 0;
    }

    public int setChannelProfile(int profile) {
        return 0;
    }

    public int setAudioProfile(int profile, int scenario) {
        return 0;
    }

    /** Reports the speakers' volumes every interval ms while in a channel (none at 0 or less). */
    public int enableAudioVolumeIndication(int interval, int smooth, boolean reportVad) {
        volumeInterval = interval;
        handler.removeCallbacks(volumeReport);
        if (channel != null && interval > 0) handler.postDelayed(volumeReport, interval);
        return 0;
    }

    public int setDefaultAudioRoutetoSpeakerphone(boolean defaultToSpeaker) {
        return 0;
    }

    public int registerAudioFrameObserver(IAudioFrameObserver observer) {
        return 0;
    }

    public int joinChannel(String token, String channelName, String optionalInfo, int optionalUid) {
        if (channelName == null || channelName.isEmpty()) return -2;
        if (channelName.equals(channel)) return 0;
        if (channel != null) return -17;
        channel = channelName;
        uid = optionalUid != 0 ? optionalUid : (int) (SystemClock.uptimeMillis() & 0x7fffffff);
        joinedAt = SystemClock.elapsedRealtime();
        final String joined = channel;
        final int joinedUid = uid;
        handler.post(() -> {
            eventHandler.onConnectionStateChanged(CONNECTION_STATE_CONNECTED, REASON_JOIN_SUCCESS);
            eventHandler.onJoinChannelSuccess(joined, joinedUid, 0);
            for (int other : REMOTE.getOrDefault(joined, Set.of())) {
                if (other != joinedUid && joined.equals(channel)) eventHandler.onUserJoined(other, 0);
            }
        });
        enableAudioVolumeIndication(volumeInterval, 3, true);
        return 0;
    }

    /** The voice service has another device's user join (or leave) the channel; the engine in it hears of it. */
    public static synchronized void remoteUser(String channelName, int remoteUid, boolean joined) {
        Set<Integer> users = REMOTE.computeIfAbsent(channelName, c -> ConcurrentHashMap.newKeySet());
        if (!(joined ? users.add(remoteUid) : users.remove(remoteUid)) || instance == null) return;
        final RtcEngine engine = instance;
        engine.handler.post(() -> {
            if (!channelName.equals(engine.channel) || remoteUid == engine.uid) return;
            if (joined) engine.eventHandler.onUserJoined(remoteUid, 0);
            else engine.eventHandler.onUserOffline(remoteUid, 0);
        });
    }

    public int switchChannel(String token, String channelName) {
        if (channel == null) return -3;
        channel = channelName;
        joinedAt = SystemClock.elapsedRealtime();
        final int joinedUid = uid;
        handler.post(() -> eventHandler.onJoinChannelSuccess(channelName, joinedUid, 0));
        return 0;
    }

    public int leaveChannel() {
        if (channel == null) return 0;
        stopAudioMixing();
        handler.removeCallbacks(volumeReport);
        closeMicrophone();
        final IRtcEngineEventHandler.RtcStats stats = new IRtcEngineEventHandler.RtcStats();
        stats.totalDuration = (int) ((SystemClock.elapsedRealtime() - joinedAt) / 1000);
        channel = null;
        handler.post(() -> {
            eventHandler.onLeaveChannel(stats);
            eventHandler.onConnectionStateChanged(CONNECTION_STATE_DISCONNECTED, REASON_LEAVE_CHANNEL);
        });
        return 0;
    }

    public int setClientRole(int newRole) {
        final int oldRole = role;
        role = newRole;
        if (channel != null && oldRole != newRole) handler.post(() -> eventHandler.onClientRoleChanged(oldRole, newRole));
        return 0;
    }

    public int muteLocalAudioStream(boolean muted) {
        localMuted = muted;
        return 0;
    }

    public int adjustRecordingSignalVolume(int volume) {
        if (volume < 0 || volume > 400) return -2;
        recordingVolume = volume;
        return 0;
    }

    /**
     * One volume report: the local user (uid 0) while it sends its voice (a broadcaster, not muted), at
     * the loudness of what the microphone took since the last report, scaled by the recording volume.
     */
    private void reportVolumes() {
        handler.postDelayed(volumeReport, volumeInterval);
        if (role != Constants.CLIENT_ROLE_BROADCASTER || localMuted) {
            closeMicrophone();
            return;
        }
        IRtcEngineEventHandler.AudioVolumeInfo self = new IRtcEngineEventHandler.AudioVolumeInfo();
        self.volume = Math.min(255, microphoneLevel() * recordingVolume / 100);
        eventHandler.onAudioVolumeIndication(new IRtcEngineEventHandler.AudioVolumeInfo[]{self}, self.volume);
    }

    /** The loudness (0-255, root mean square) of the sound the microphone took since the last call. */
    private int microphoneLevel() {
        if (microphone == null) {
            int size = Math.max(AudioRecord.getMinBufferSize(16000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT), 32000);
            microphone = new AudioRecord(MediaRecorder.AudioSource.MIC, 16000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, size);
            if (microphone.getState() != AudioRecord.STATE_INITIALIZED) {
                closeMicrophone();
                return 0;
            }
            microphone.startRecording();
        }
        short[] samples = new short[1600];
        int read = microphone.read(samples, 0, samples.length, AudioRecord.READ_NON_BLOCKING);
        long squares = 0;
        for (int i = 0; i < read; i++) squares += samples[i] * samples[i];
        return read <= 0 ? 0 : (int) (Math.sqrt(squares / (double) read) * 255 / 32768);
    }

    private void closeMicrophone() {
        if (microphone == null) return;
        if (microphone.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) microphone.stop();
        microphone.release();
        microphone = null;
    }

    /** No remote user is heard here, so muting one changes nothing that can be heard. */
    public int muteRemoteAudioStream(int uid, boolean muted) {
        return 0;
    }

    public int muteAllRemoteAudioStreams(boolean muted) {
        return 0;
    }

    public int stopChannelMediaRelay() {
        handler.post(() -> eventHandler.onChannelMediaRelayStateChanged(RELAY_IDLE, 0));
        return 0;
    }

    // ---- audio mixing: the file is timed, not played; it ends after its length ----

    public int startAudioMixing(String filePath, boolean loopback, boolean replace, int cycle) {
        int duration = -1;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(filePath);
            String value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            if (value != null) duration = Integer.parseInt(value);
        } catch (RuntimeException ignored) {
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
        if (duration < 0) {
            handler.post(() -> eventHandler.onAudioMixingStateChanged(MIXING_FAILED, 701));
            return 0;
        }
        mixingDuration = duration;
        mixingPosition = 0;
        mixingStartedAt = SystemClock.elapsedRealtime();
        mixing = true;
        mixingPaused = false;
        handler.post(() -> eventHandler.onAudioMixingStateChanged(MIXING_PLAYING, 0));
        handler.removeCallbacks(mixingEnd);
        handler.postDelayed(mixingEnd, duration);
        return 0;
    }

    public int stopAudioMixing() {
        if (!mixing) return 0;
        handler.removeCallbacks(mixingEnd);
        mixing = false;
        mixingPosition = 0;
        handler.post(() -> eventHandler.onAudioMixingStateChanged(MIXING_STOPPED, 0));
        return 0;
    }

    public int pauseAudioMixing() {
        if (!mixing || mixingPaused) return 0;
        mixingPosition = getAudioMixingCurrentPosition();
        mixingPaused = true;
        handler.removeCallbacks(mixingEnd);
        handler.post(() -> eventHandler.onAudioMixingStateChanged(MIXING_PAUSED, 0));
        return 0;
    }

    public int resumeAudioMixing() {
        if (!mixing || !mixingPaused) return 0;
        mixingPaused = false;
        mixingStartedAt = SystemClock.elapsedRealtime() - mixingPosition;
        handler.postDelayed(mixingEnd, mixingDuration - mixingPosition);
        handler.post(() -> eventHandler.onAudioMixingStateChanged(MIXING_PLAYING, 0));
        return 0;
    }

    private void endMixing() {
        mixing = false;
        mixingPosition = 0;
        eventHandler.onAudioMixingStateChanged(MIXING_STOPPED, 723);
    }

    public int adjustAudioMixingVolume(int volume) {
        return volume < 0 || volume > 100 ? -2 : 0;
    }

    public int getAudioMixingDuration() {
        return mixing ? mixingDuration : 0;
    }

    public int getAudioMixingCurrentPosition() {
        if (!mixing) return 0;
        if (mixingPaused) return mixingPosition;
        return (int) Math.min(mixingDuration, SystemClock.elapsedRealtime() - mixingStartedAt);
    }

    public int setAudioMixingPosition(int pos) {
        if (!mixing || pos < 0 || pos > mixingDuration) return -2;
        mixingPosition = pos;
        mixingStartedAt = SystemClock.elapsedRealtime() - pos;
        if (!mixingPaused) {
            handler.removeCallbacks(mixingEnd);
            handler.postDelayed(mixingEnd, mixingDuration - pos);
        }
        return 0;
    }
}
