/*
 * Records MP3 files into one directory through a single shared instance. startRecording writes
 * each take under a new random file name and remembers its absolute path for getUrl. release and
 * stop end the current recorder, and delete clears the directory. The volume getters read from the
 * current recorder, so they need one created by startRecording first.
 */
package com.telritix.quabevo.common.voice_record;

import java.io.File;
import java.util.UUID;

/**
 *  录制的管理类
 */
public class VoiceRecorder {

    //MP3录制机
    private com.czt.mp3recorder.MP3Recorder recorder;

    private String directory;

    private String outputFile;

    private static VoiceRecorder instance;

    private boolean recording;

    private VoiceRecorder(String directory) {
        this.directory = directory;
    }

    public RecordStartListener startListener;

    public void setStartListener(RecordStartListener startListener){
        this.startListener = startListener;
    }

    /**
     * Only the directory given on the first call is kept; later calls return the same instance
     * whatever directory they pass.
     */
    public static VoiceRecorder getInstance(String directory) {
        if (instance == null) {
            synchronized (VoiceRecorder.class) {
                if (instance == null) {
                    instance = new VoiceRecorder(directory);
                }
            }
        }
        return instance;
    }

    public void startRecording() {
        try {
            // The flag stays false if any step below throws, and getVolumeLevel then returns 1.
            recording = false;
            File wavDirectory = new File(this.directory);
            if (!wavDirectory.exists()) {
                wavDirectory.mkdirs();
            }
            String outputPath = generateFileName();
            File outputFileDir = new File(wavDirectory, outputPath);

            // A recording still in progress is stopped before its recorder object is replaced by a
            // new one.
            stop();
            recorder = new com.czt.mp3recorder.MP3Recorder(outputFileDir);
            outputFile = outputFileDir.getAbsolutePath();
            recorder.start();
            recording = true;
            if(startListener != null){
                startListener.onStarted();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String generateFileName() {
        return UUID.randomUUID().toString() + ".mp3";
    }

    public int getVolumeLevel(int level) {
        if(recording){
            try {
                recorder.getMaxVolume();
                // Scales level by the recorder's max volume over 32768 and adds one: level 7 with
                // a max volume of 16384 gives 7*16384/32768+1 = 4.
                level = ((level * recorder.getMaxVolume()) / 32768) + 1;
            } catch (Exception e) {
                e.printStackTrace();
                return 1;
            }
            return  level;
        }

       return 1;
    }

    public void release(){
        if(recorder != null){
           recorder.stop();
            recorder = null;

        }
    }

    public void stop() {
        if (recorder != null && recorder.isRecording()) {
            recorder.stop();
        }
    }

    public void delete() {
        // Every file directly inside the directory is deleted, not only the latest recording, and
        // getUrl returns null afterwards.
        release();
        try {
            outputFile = null;
            if (directory != null) {
                File wavDirectory = new File(this.directory);
                File[] files = wavDirectory.listFiles();
                if(files != null){
                    for (File f : files) {
                        if (f.exists()) {
                            f.delete();
                        }
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getUrl() {
        return outputFile;
    }

    public void setUrl(String fileUrl){
        this.outputFile = fileUrl;
    }

    public int getMaxVolume(){
         // Throws NullPointerException when no recorder exists, for example before startRecording
         // or after release.
         return recorder.getMaxVolume();
     }

     public int getVolume(){
         return recorder.getVolume();
     }




    public interface RecordStartListener{
        void onStarted();
    }

}
