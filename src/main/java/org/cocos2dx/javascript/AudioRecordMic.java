/*
 * Watches microphone loudness on a background thread and tells a caller's Handler when a sound is
 * loud. startRecord builds an AudioRecord and a worker that, about once a second, reads a block of
 * 16-bit samples, finds the largest absolute sample and sends message 10 when it exceeds 1000. The
 * shared flag isGetVoiceRun drives the loop: clearing it makes the worker stop, release and null
 * the recorder after its current pass. resumeRecord wakes that worker, waits for it to end and
 * starts a fresh one with the saved handler.
 */
package org.cocos2dx.javascript;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

public class AudioRecordMic {
    private static final String TAG = "AudioRecord";

    //音频获取源
    private static final int audioSource = MediaRecorder.AudioSource.MIC;
    //采样率
    static final int SAMPLE_RATE_IN_HZ = 8000;
    //设置音频的录制的声道CHANNEL_IN_STEREO为双声道，CHANNEL_IN_MONO为单声道
    private static final int channelConfig = AudioFormat.CHANNEL_IN_MONO;
    //音频数据格式:PCM 16位每个样本
    private static final int audioFormat = AudioFormat.ENCODING_PCM_16BIT;

    //缓冲区字节大小
    static final int BUFFER_SIZE = AudioRecord.getMinBufferSize(SAMPLE_RATE_IN_HZ, channelConfig, audioFormat);

    //辅助的AudioRecord
    AudioRecord mAudioRecord;
    boolean isGetVoiceRun;
    /**
     * Monitor the worker waits on between reads; resumeRecord notifies it so a pending wait ends
     * at once instead of after up to a second.
     */
    Object mLock;
    private Thread recordThread;
    private Handler mHandler;

    public AudioRecordMic() {
        mLock = new Object();
    }

    /**
     * 开始录音
     *
     * @param handler 要上传消息的handler
     */
    public void startRecord(final Handler handler) {
        // A second call while the flag is set only logs, so a new worker is not built while one is
        // running.
        if(isGetVoiceRun){
            Log.e(TAG,"还在录着呢");
            return;
        }
        mAudioRecord = new AudioRecord(audioSource,
                SAMPLE_RATE_IN_HZ, AudioFormat.CHANNEL_IN_DEFAULT, audioFormat, BUFFER_SIZE);

        if (mAudioRecord == null) {
            Log.e("sound", "mAudioRecord初始化失败");

        }
        isGetVoiceRun = true;


        // Kept so resumeRecord can restart with the same receiver.
        mHandler = handler;
        // A new Thread object is created whenever the previous one has finished.
        if (recordThread == null || !recordThread.isAlive()) {
            recordThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    mAudioRecord.startRecording();
                    // Sized by BUFFER_SIZE, the platform's minimum buffer in bytes for 8000 Hz
                    // mono 16-bit capture, here used as the number of samples per read.
                    short[] buffer = new short[BUFFER_SIZE];
                    while (isGetVoiceRun) {
                        synchronized (mLock) {
                            try {
                                // Sets the pace: each pass waits up to one second unless notified,
                                // so messages arrive at most about once per second.
                                mLock.wait(1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                        mAudioRecord.read(buffer, 0, BUFFER_SIZE);
                        // Peak absolute amplitude of the block; for example, samples {-1500, 200,
                        // 900} give 1500, which is above 1000 and sends a message.
                        int max = 0;
                        for (int i = 0; i < BUFFER_SIZE; i++) {
                            if (Math.abs(buffer[i]) > max) {
                                max = Math.abs(buffer[i]);
                            }
                        }
                        Log.i(TAG, "run: max = " + max);
                        //判断是否大于阈值
                        if (max > 1000) {
                            //发送信息通知
                            Message message = new Message();
                            message.what = 10;
                            handler.sendMessage(message);
                        }


                    }
                    // Runs only after the flag is cleared, so the recorder is released by the
                    // thread that used it.
                    mAudioRecord.stop();
                    mAudioRecord.release();
                    mAudioRecord = null;
                }
            });
        }
        recordThread.start();

    }

    public void pauseRecord() {
        isGetVoiceRun = false;
    }

    public void resumeRecord() {
        // Nothing to resume while still running, or if startRecord was never called.
        if (isGetVoiceRun || mHandler == null) {
            return;
        }
        if (recordThread != null) {
            synchronized (mLock) {
                mLock.notifyAll();
            }
            try {
                // Waiting for the old worker means it has stopped and released its recorder before
                // startRecord creates a new one.
                recordThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        startRecord(mHandler);
    }

    public void stopRecord() {
        // Same effect as pauseRecord: the worker exits after its current pass.
        isGetVoiceRun = false;
    }

}
