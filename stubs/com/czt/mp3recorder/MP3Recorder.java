// Stand-in for the MP3 recorder library (com.czt.mp3recorder.MP3Recorder), not served; its MP3 encoder is
// a native library. Records the microphone with AudioRecord (16-bit mono PCM) on its own thread into the
// given file, as a WAV stream (no MP3 encoder here; Android's players read the file by its header), and
// reports the loudness (getVolume) and the loudest sample (getMaxVolume) of the last recorded buffer.
package com.czt.mp3recorder;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class MP3Recorder {
    private static final int SAMPLE_RATE = 16000;

    private final File file;
    private volatile boolean recording;
    private volatile int volume;
    private volatile int maxVolume;
    private Thread thread;

    public MP3Recorder(File file) {
        this.file = file;
    }

    public void start() throws IOException {
        if (recording) return;
        int bufferSize = Math.max(AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT), SAMPLE_RATE / 5 * 2);
        final AudioRecord record = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
        if (record.getState() != AudioRecord.STATE_INITIALIZED) {
            record.release();
            throw new IOException("the microphone can't be opened");
        }
        final RandomAccessFile out = new RandomAccessFile(file, "rw");
        out.setLength(0);
        out.write(new byte[44]); // the WAV header, written when the recording ends
        record.startRecording();
        recording = true;
        final short[] buffer = new short[bufferSize / 2];
        thread = new Thread(() -> record(record, out, buffer), "mp3-recorder");
        thread.start();
    }

    private void record(AudioRecord record, RandomAccessFile out, short[] buffer) {
        long samples = 0;
        long startNanos = System.nanoTime();
        try {
            while (recording) {
                int read = record.read(buffer, 0, buffer.length);
                if (read < 0) break;
                byte[] bytes = new byte[read * 2];
                long squares = 0;
                int peak = 0;
                for (int i = 0; i < read; i++) {
                    short sample = buffer[i];
                    bytes[i * 2] = (byte) sample;
                    bytes[i * 2 + 1] = (byte) (sample >> 8);
                    squares += sample * sample;
                    peak = Math.max(peak, Math.abs(sample));
                }
                out.write(bytes);
                volume = read == 0 ? 0 : (int) Math.sqrt(squares / (double) read);
                maxVolume = peak;
                samples += read;
                // A device blocks in read until the sound is there; keep to its pace where it doesn't.
                long aheadMillis = samples * 1000 / SAMPLE_RATE - (System.nanoTime() - startNanos) / 1000000;
                if (aheadMillis > 0) Thread.sleep(aheadMillis);
            }
        } catch (IOException | InterruptedException e) {
            recording = false;
        } finally {
            record.stop();
            record.release();
            try {
                writeHeader(out, samples * 2);
                out.close();
            } catch (IOException ignored) {
            }
        }
    }

    private static void writeHeader(RandomAccessFile out, long dataBytes) throws IOException {
        out.seek(0);
        out.writeBytes("RIFF");
        out.writeInt(Integer.reverseBytes((int) (36 + dataBytes)));
        out.writeBytes("WAVEfmt ");
        out.writeInt(Integer.reverseBytes(16));
        out.writeShort(Short.reverseBytes((short) 1)); // PCM
        out.writeShort(Short.reverseBytes((short) 1)); // mono
        out.writeInt(Integer.reverseBytes(SAMPLE_RATE));
        out.writeInt(Integer.reverseBytes(SAMPLE_RATE * 2));
        out.writeShort(Short.reverseBytes((short) 2));
        out.writeShort(Short.reverseBytes((short) 16));
        out.writeBytes("data");
        out.writeInt(Integer.reverseBytes((int) dataBytes));
    }

    /** Stops recording; the file is complete when this returns. */
    public void stop() {
        recording = false;
        Thread running = thread;
        thread = null;
        if (running != null) {
            try {
                running.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        volume = 0;
        maxVolume = 0;
    }

    public boolean isRecording() {
        return recording;
    }

    /** The loudness (root mean square, 0..32767) of the last recorded buffer. */
    public int getVolume() {
        return volume;
    }

    /** The loudest sample (0..32767) of the last recorded buffer. */
    public int getMaxVolume() {
        return maxVolume;
    }
}
