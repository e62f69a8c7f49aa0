/*
 * Mutable holder for one client's mute flags and role, with no logic beyond getters and setters;
 * the flags start false and role starts at 0, which StreamConstants names ROLE_NONE.
 */
package com.dordeno.voice.agora.model;

public class ClientState {
    private boolean mute;
    private boolean videoMute;
    private boolean audioMute;
    private int role;

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public boolean getAudioMute() {
        return audioMute;
    }

    public void setAudioMute(boolean audioMute) {
        this.audioMute = audioMute;
    }

    public boolean getVideoMute() {
        return videoMute;
    }

    public void setVideoMute(boolean videoMute) {
        this.videoMute = videoMute;
    }

    public boolean isMute() {
        return mute;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }
}
