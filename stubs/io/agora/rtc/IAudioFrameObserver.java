// Stand-in for the voice engine SDK (io.agora.rtc.IAudioFrameObserver), not served here: gets raw audio
// frames (the stand-in device records and plays none).
package io.agora.rtc;

public interface IAudioFrameObserver {
    boolean onRecordFrame(byte[] samples, int numOfSamples, int bytesPerSample, int channels, int samplesPerSec);

    boolean onPlaybackFrame(byte[] samples, int numOfSamples, int bytesPerSample, int channels, int samplesPerSec);
}
