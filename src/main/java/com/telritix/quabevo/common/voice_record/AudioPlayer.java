/*
 * Plays audio files, or reads their length, through one shared SMediaPlayer held in a static field
 * and created when the class loads. Each play or prepare method first calls initPlayer, which
 * resets the player and clears its completion callback. It then sets a new data source, starts
 * asynchronous preparation and attaches an OnPreparedListener that decides what happens once the
 * file is ready. A new call therefore cuts off whatever the player was doing before.
 */
package com.telritix.quabevo.common.voice_record;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.Log;

public class AudioPlayer {

    private static SMediaPlayer player;

    static {
        Log.i("TAG", "static initializer: ");
        initPlayer();
    }

    public static boolean isPlaying() {
        // Relies on SMediaPlayer's recorded status, so only the STARTED state counts as playing.
        if (player != null)
            return player.isPlaying();
        return false;
    }




    public static void playFile(final Context context, boolean looping, String file, final PlayerPreparedListener preparedListener) {

        // An empty or null path returns without touching the player, so any earlier playback keeps
        // going.
        if (TextUtils.isEmpty(file)) {
            return;
        }
        initPlayer();

        try {

            player.setDataSource(file);
            // playFile never starts playback itself; the caller's PlayerPreparedListener receives
            // the prepared player and decides whether to call start().
            player.prepareAsync();
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setLooping(looping);


            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // A null context suppresses the callback even though the player has already
                    // been prepared.
                    if (context != null && preparedListener != null) {
                        preparedListener.onPrepared(mp);
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }



    public static void playWithCompletion(String filePath,final Runnable runnable){
        initPlayer();
        try {
            player.setDataSource(filePath);
            // 准备好后回调
            player.prepareAsync();
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setLooping(false);
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });

            // The completion callback stays on the shared player until the next play or prepare
            // call clears it.
            player.setCompletionCallback(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if(runnable != null){
                        runnable.run();
                    }
                }
            });
        } catch (Exception e){
            e.printStackTrace();
            // Running the callback on failure lets a caller that waits for completion carry on as
            // if playback had ended.
            if(runnable != null){
                runnable.run();
            }
        }
    }

    public static SMediaPlayer.Status getStatus() {
        if (player != null)
            return player.getStatus();
        return SMediaPlayer.Status.IDLE;
    }

    private static void initPlayer() {
        if (player == null) {
            player = new SMediaPlayer();

            player.setAudioStreamType(AudioManager.STREAM_MUSIC);


            player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
                    // Resetting on error returns the player to the idle state, so the next
                    // setDataSource is accepted; returning false lets the platform go on to call
                    // the completion listener.
                    player.reset();
                    return false;
                }
            });
        } else {
            // setDataSource is allowed only from the idle state, so the player must be reset
            // before it is reused; clearing the callback keeps an earlier playWithCompletion
            // callback from firing for the new file.
            player.reset();
            player.setCompletionCallback(null);
        }
    }

    /**
     * 获取录音文件的时间长
     * @param fileUrl
     * @param listener
     */
    public static void prepareWithDuration(String fileUrl,final DurationListener listener){
        initPlayer();
        try {
            player.setDataSource(fileUrl);
            // 准备好后回调
            player.prepareAsync();
            player.setLooping(false);

            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    if(listener != null){
                        // getDuration gives milliseconds, and the file is only prepared here,
                        // never played.
                        int duration = mp.getDuration();
                        listener.onDuration(duration);
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * 播放录音文件
     * @param fileUrl
     * @param listener
     */
    public static void playWithDuration(boolean needResume,String fileUrl, final DurationListener listener) {
        initPlayer();
        try {
            player.setDataSource(fileUrl);
            // 准备好后回调
            player.prepareAsync();
            player.setLooping(false);
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);

            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Playback starts before the duration is reported, so the listener learns the
                    // length while the audio is already running.
                    mp.start();
                    if(listener != null){
                        int duration = mp.getDuration();
                        listener.onDuration(duration);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void reset() {
        if (player != null) {
            player.reset();
        }
    }

    public static void release() {
    }

    public static synchronized void stop() {
        if (player != null) {
            // After stop() the player needs a reset before it can play again, which the next play
            // call's initPlayer provides.
            player.stop();
        }
    }
}
