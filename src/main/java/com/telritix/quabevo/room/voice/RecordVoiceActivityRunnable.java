/*
 * A Runnable wrapper that calls startRecordTimer on the held activity each time it is run.
 */
package com.telritix.quabevo.room.voice;

class RecordVoiceActivityRunnable implements Runnable {
    private final RecordVoiceActivity activity;

    public RecordVoiceActivityRunnable(RecordVoiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.startRecordTimer();
    }
}
