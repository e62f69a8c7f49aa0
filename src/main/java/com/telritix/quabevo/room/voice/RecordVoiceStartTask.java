/*
 * A Runnable that passes the stored activity and string to UploadListener.notifyUploadSuccess when
 * run, so that call can be posted with its arguments already captured.
 */
package com.telritix.quabevo.room.voice;

class RecordVoiceStartTask implements Runnable {
    private final RecordVoiceActivity activity;
    private final String value;

    public RecordVoiceStartTask(RecordVoiceActivity activity, String value) {
        this.activity = activity;
        this.value = value;
    }

    @Override
    public void run() {
        RecordVoiceActivity.UploadListener.notifyUploadSuccess(activity, value);
    }
}
