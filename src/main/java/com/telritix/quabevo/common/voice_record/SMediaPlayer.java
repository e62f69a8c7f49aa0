/*
 * Extends MediaPlayer to record its own playback status, which is updated after each overridden
 * call succeeds and again on completion. It registers itself as the completion listener and
 * forwards each completion to the one callback set through setCompletionCallback.
 */
package com.telritix.quabevo.common.voice_record;

import android.media.MediaPlayer;

import java.io.IOException;

public class SMediaPlayer extends MediaPlayer implements
        MediaPlayer.OnCompletionListener {
    //播放状态
    public static enum Status {
        IDLE, INITIALIZED, STARTED, PAUSED, STOPPED, COMPLETED
    }

    private MediaPlayer.OnCompletionListener completionListener;

    public void setCompletionCallback(MediaPlayer.OnCompletionListener completionListener){
        this.completionListener = completionListener;
    }

    private Status status;

    public SMediaPlayer() {
        super();
        setStatus(Status.IDLE);
        // Calling setOnCompletionListener directly would replace this listener, and status would
        // then never move to COMPLETED, so callers go through setCompletionCallback instead.
        super.setOnCompletionListener(this);
    }

    public void reset() {
        // Status changes only after the super call returns, so a call that throws
        // IllegalStateException leaves the recorded status unchanged.
        super.reset();
        setStatus(Status.IDLE);
    }

    public void setDataSource(String source) throws IOException {
        super.setDataSource(source);
        setStatus(Status.INITIALIZED);
    }

    public void start() {
        super.start();
        setStatus(Status.STARTED);
    }

    public void pause() {
        super.pause();
        setStatus(Status.PAUSED);
    }

    public void stop() {
        super.stop();
        setStatus(Status.STOPPED);
    }

    public void onCompletion(MediaPlayer mediaPlayer) {
        setStatus(Status.COMPLETED);
        if(completionListener != null){
            completionListener.onCompletion(mediaPlayer);
        }
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public Status getStatus() {
        return this.status;
    }

    public boolean isComplete() {
        return getStatus() == Status.COMPLETED;
    }

    public boolean isPlaying() {
        // 以记录的状态判断是否在播放
        return getStatus() == Status.STARTED;
    }
}
