/*
 * A mutable event record whose code says which kind it is and decides which other fields hold
 * meaning. Each constructor fills one subset of fields and leaves the rest at Java defaults (0,
 * false, null). Setters let a single instance be refilled for the next event of the same kind,
 * which is how EventHandler reuses them. toString prints every field for logging.
 */
package com.dordeno.voice.agora.model;

import android.util.SparseIntArray;

public class StreamEvent {
    public static final int EVENT_UNKNOWN = -1;
    public static final int EVENT_ERROR = 0;
    public static final int EVENT_JOIN_CHANNEL = 1;
    /**
     * Codes are not contiguous: rejoin is 21 while the others run from -1 to 12, so code checks
     * must match exact values.
     */
    public static final int EVENT_REJOIN_CHANNEL = 21;
    public static final int EVENT_LEAVE_CHANNEL = 2;
    public static final int EVENT_NETWORK_QUALITY = 3;
    public static final int EVENT_USER_MUTE = 4;
    public static final int EVENT_VIDEO_SIZE = 5;
    public static final int EVENT_FIRST_VIDEO_DECODED = 6;
    public static final int EVENT_VOLUME_INDICATION = 7;
    public static final int EVENT_MESSAGE = 8;
    public static final int EVENT_CONNECTION_LOST = 9;
    public static final int EVENT_CONNECTION_STATE = 10;
    public static final int EVENT_CLIENT_ROLE = 11;
    public static final int EVENT_USER_OFFLINE = 12;


    public static final String DEFAULT_CODE = "101";

    /**
     * Fields are package-private, so code in this package can read them directly without the
     * getters.
     */
    int code;
    int mState;
    int uid;
    int totalDuration;
    String channel;
    String msg;
    boolean muted;
    /**
     * Holds the map passed in by reference rather than a copy, so later changes to that map show
     * through.
     */
    SparseIntArray volumeByUid;
    NetQuality netQuality;
    int role;
    int reason;

    public int getState() {
        return mState;
    }

    public void setState(int mState) {
        this.mState = mState;
    }

    public int getTotalDuration() {
        return totalDuration;
    }

    public void setTotalDuration(int totalDuration) {
        this.totalDuration = totalDuration;
    }

    public boolean isMuted() {
        return muted;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    public void setVolumeByUid(SparseIntArray volumeByUid) {
        this.volumeByUid = volumeByUid;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public int getReason() {
        return reason;
    }

    public void setReason(int reason) {
        this.reason = reason;
    }

    public StreamEvent(int code, int uid, String channel) {
        this.code = code;
        this.uid = uid;
        this.channel = channel;
    }

    /**
     * Used for user-offline events, where reason carries the offline cause passed to the callback.
     */
    public StreamEvent(int code, int uid, String channel, int reason) {
        this.code = code;
        this.uid = uid;
        this.channel = channel;
        this.reason = reason;
    }

    /**
     * Used for mute events; channel stays null unless it is set afterwards.
     */
    public StreamEvent(int code, int uid, boolean muted) {
        this.code = code;
        this.uid = uid;
        this.muted = muted;
    }

    /**
     * Carries error text, a token or an empty message, depending on the code.
     */
    public StreamEvent(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    /**
     * Connection-state constructor: state is stored in mState and returned by getState.
     */
    public StreamEvent(int code, int state, int reason) {
        this.code = code;
        this.mState = state;
        this.reason = reason;
    }

    public StreamEvent(int code, SparseIntArray volumeByUid) {
        this.code = code;
        this.volumeByUid = volumeByUid;
    }


    /**
     * Builds a network-quality event; netQuality is stored by reference.
     */
    public StreamEvent(int code, int uid, NetQuality netQuality) {
        this.code = code;
        this.uid = uid;
        this.netQuality = netQuality;
    }

    /**
     * Role-only constructor: overload resolution picks it for an int second argument, while a
     * String second argument selects the message constructor.
     */
    public StreamEvent(int code, int role) {
        this.code = code;
        this.role = role;
    }


    public NetQuality getNetQuality() {
        return netQuality;
    }

    public void setNetQuality(NetQuality netQuality) {
        this.netQuality = netQuality;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getUId() {
        return uid;
    }

    public void setUId(int uid) {
        this.uid = uid;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }

    public SparseIntArray getVolumeByUid() {
        return volumeByUid;
    }

    @Override
    public String toString() {
        return "StreamEvent{" +
                "mCode=" + code +
                ", mState=" + mState +
                ", mUId=" + uid +
                ", totalDuration=" + totalDuration +
                ", mChannel='" + channel + '\'' +
                ", mMsg='" + msg + '\'' +
                ", muted=" + muted +
                ", mVolumeByUid=" + volumeByUid +
                ", mNetQualty=" + netQuality +
                ", role=" + role +
                ", reason=" + reason +
                '}';
    }

    /**
     * A pair of public, mutable quality values, set by the constructor and writable afterwards.
     */
    public static class NetQuality {

        public NetQuality(int txQuality, int rxQuality) {
            this.txQuality = txQuality;
            this.rxQuality = rxQuality;
        }

        public int txQuality;
        public int rxQuality;
    }
}
