/*
 * Wraps a microphone AudioRecord built from the shared AudioConfig, used as construct, start, read
 * repeatedly, then stop, which releases the native recorder for good.
 */
package com.dordeno.voice.agora.audio;

import android.media.AudioRecord;
import android.media.MediaRecorder;

class AudioRecorder {
    private AudioConfig audioConfig;
    private AudioRecord mAudioRecord;

    /**
     * The AudioRecord takes the config values at construction, so later AudioConfig changes do not
     * affect this recorder.
     */
    AudioRecorder() {
        audioConfig = AudioConfig.getInstance();
        mAudioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, audioConfig.getSampleRate(),
                audioConfig.getChannelConfig(), audioConfig.getAudioFormat(), audioConfig.getBufferSize());
    }

    void start() {
        if (mAudioRecord == null) {
            return;
        }
        try {
            mAudioRecord.startRecording();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * After release the field is set to null, so a later start returns without effect and
     * recording again needs a new AudioRecorder.
     */
    void stop() {
        if (mAudioRecord != null) {
            mAudioRecord.stop();
            mAudioRecord.release();
            mAudioRecord = null;
        }
    }

    AudioConfig getAudioConfig() {
        return audioConfig;
    }

    int read(byte[] bytes, int offsetInBytes, int sizeInBytes) {
        return mAudioRecord.read(bytes, offsetInBytes, sizeInBytes);
    }
}
