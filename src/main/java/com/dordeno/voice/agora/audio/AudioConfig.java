/*
 * Holds one shared audio capture setup. The first getInstance call creates it with 16 kHz, mono,
 * 16-bit PCM and a buffer twice the platform minimum for those settings. AudioRecorder reads these
 * values when it builds its AudioRecord, so changes made through the setters only reach recorders
 * constructed after the change.
 */
package com.dordeno.voice.agora.audio;

import android.media.AudioFormat;
import android.media.AudioRecord;

class AudioConfig {

    private static AudioConfig instance;

    private static final int DEFAULT_SAMPLE_RATE = 16000;
    private int mSampleRate;
    private int channelConfig;
    private int audioFormat;
    private int bufferSize;

    int getSampleRate() {
        return mSampleRate;
    }

    /**
     * bufferSize is computed once in getInstance and is not recalculated by this setter or by the
     * other setters.
     */
    void setSampleRate(int mSampleRate) {
        this.mSampleRate = mSampleRate;
    }

    /**
     * Maps the stored channel mask to a count: CHANNEL_IN_STEREO gives 2, CHANNEL_IN_MONO gives 1,
     * and any other mask gives 0.
     */
    int getChannelCount() {
        int count;
        switch (channelConfig) {
            case AudioFormat.CHANNEL_IN_STEREO:
                count = 2;
                break;
            case AudioFormat.CHANNEL_IN_MONO:
                count = 1;
                break;
            default:
                count = 0;
                break;
        }
        return count;
    }

    void setChannel(int channel) {
        this.channelConfig = channel;
    }

    int getChannelConfig() {
        return channelConfig;
    }

    int getAudioFormat() {
        return audioFormat;
    }

    void setAudioFormat(int audioFormat) {
        this.audioFormat = audioFormat;
    }

    int getBufferSize() {
        return bufferSize;
    }

    void setBufferSize(int bufferSize) {
        this.bufferSize = bufferSize;
    }

    static AudioConfig getInstance() {
        if (instance == null) {
            instance = new AudioConfig();
            instance.setSampleRate(DEFAULT_SAMPLE_RATE);
            instance.setChannel(AudioFormat.CHANNEL_IN_MONO);
            instance.setAudioFormat(AudioFormat.ENCODING_PCM_16BIT);
            int bufferSize = AudioRecord.getMinBufferSize(instance.getSampleRate(), instance.getChannelConfig(), instance.getAudioFormat());
            instance.setBufferSize(bufferSize * 2);
        }
        return instance;
    }
}
