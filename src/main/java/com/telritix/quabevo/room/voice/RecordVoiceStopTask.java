/*
 * A Runnable that hands the stored activity and string to UploadListener.notifyUploadFailed when
 * run, so that call can be queued with its arguments already captured.
 */
package com.telritix.quabevo.room.voice;

class RecordVoiceStopTask implements Runnable {
    private final RecordVoiceActivity activity;
    private final String value;

    public RecordVoiceStopTask(RecordVoiceActivity activity, String value) {
        this.activity = activity;
        this.value = value;
    }

    @Override
    public void run() {
        RecordVoiceActivity.UploadListener.notifyUploadFailed(activity, value);
    }
}
