/*
 * Plays and stops the ring and vibration alert for a call through one shared instance whose player
 * and vibrator fields persist between calls. startAlert first checks a stored switch and the
 * ringer mode. It then plays either the device's default ringtone or a bundled raw sound tied to
 * the most recent activity, and starts a repeating vibration. stopAlert stops and releases the
 * player and cancels the vibration, so the next startAlert builds a new player.
 */
package com.telritix.quabevo.room.room.secret;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Vibrator;

import com.dynamicload.framework.context.AppContextHolder;
import com.dordeno.vivashow.library.commonutils.PreferenceUtils;
import com.telritix.quabevo.common.ActivityTracker;
import com.telritix.quabevo.common.util.RingerModeUtils;
import com.telritix.quabevo.room.R;

import java.io.IOException;

public class CallAlertPlayer {

    /**
     * Both sound paths share this field. Null means no player is held, and each path creates one
     * on demand.
     */
    MediaPlayer mediaPlayer;
    Vibrator vibrator;
    /**
     * Off and on times in milliseconds: wait 200, vibrate 300, wait 200, vibrate 300. vibrate()
     * repeats the pattern from index 0 until it is cancelled.
     */
    long[] vibratePattern = new long[]{200, 300, 200, 300};

    private static CallAlertPlayer instance;

    /**
     * Creates the single instance lazily under the class lock, so two threads calling at the same
     * time get the same object.
     */
    public static CallAlertPlayer getInstance() {
        synchronized (CallAlertPlayer.class) {
            if(instance == null) {
                instance = new CallAlertPlayer();
            }
        }
        return instance;
    }

    public void stopAlert() {
        try {
            if (mediaPlayer != null) {
                // stop() has its own try, so release() and clearing the field still run when the
                // player is in a state where stopping throws.
                try {
                    mediaPlayer.stop();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mediaPlayer.release();
                mediaPlayer = null;
            }
            stopVibrate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when no default ringtone is set or the lookup throws. playRingtone then plays
     * nothing.
     */
    private Uri getDefaultRingtoneUri() {
        Uri uri = null;
        try {
            uri = RingtoneManager.getActualDefaultRingtoneUri(AppContextHolder.getContext(),
                    RingtoneManager.TYPE_RINGTONE);
        } catch (Exception e) {

        }
        return uri;
    }


    private void playRingtone() {
        Uri uri = getDefaultRingtoneUri();
        if (uri == null) {
            return;
        }
        // An existing player is reused. MediaPlayer.create returns a prepared player, or null when
        // the URI cannot be opened, and a null ends the method without sound.
        if (mediaPlayer == null) {
            mediaPlayer = MediaPlayer.create(AppContextHolder.getContext(), uri);
        }

        if (mediaPlayer == null) {
            return;
        }

        // Looping keeps the ringtone going until stopAlert releases the player.
        mediaPlayer.setLooping(true);
        try {
            mediaPlayer.start();
            mediaPlayer.setVolume(0.8f, 0.8f);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (mp != null) {
                    mp.start();
                    mp.setVolume(0.8f, 0.8f);
                }
            }
        });
    }

    public void startAlert(boolean isfemale) {
        // The stored switch defaults to on, so a missing preference still allows the alert. When
        // the switch is off or the phone is silent, neither sound nor vibration starts.
        boolean isOn = PreferenceUtils.getBoolean(AppContextHolder.getContext(), "voice_shock_switch", true);
        if (!isOn) {
            return;
        }
        if (RingerModeUtils.isSilentMode()) {
            return;
        }
        if (isfemale) {
            playRingtone();
        } else {
            // The bundled sound needs an activity for its volume stream and resources. With no
            // tracked activity the method returns before vibrating.
            Activity activity = ActivityTracker.getInstance().getLastActivity();
            if (activity == null) {
                return;
            }
            playTestSound(activity);
        }
        vibrate();
    }

    private void vibrate() {
        // Any running pattern is cancelled first, so a repeated startAlert restarts the pattern
        // instead of layering a second one.
        if (vibrator != null) {
            stopVibrate();
        }
        if (vibrator == null) {
            vibrator = (Vibrator) AppContextHolder.getContext().getSystemService(Context.VIBRATOR_SERVICE);
        }
        vibrator.vibrate(vibratePattern, 0);
    }

    public void stopVibrate() {
        if (vibrator != null && vibrator.hasVibrator()) {
            vibrator.cancel();
        }
    }

    private void playTestSound(final Activity activity) {
        // Any held player, including a ringtone one, is released here, so this path always starts
        // a fresh player for the raw resource.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (mediaPlayer == null) {
            activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
            }
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // The raw resource is stored inside the package, so the data source is given as a
            // descriptor plus start offset and length. The descriptor is closed once the player
            // has taken it.
            AssetFileDescriptor fd = activity.getApplication().getResources().openRawResourceFd(R.raw.test);
            try {
                mediaPlayer.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
                fd.close();
                mediaPlayer.prepareAsync();
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        if (mediaPlayer != null) {
                            mediaPlayer.start();
                            mediaPlayer.setVolume(0.8f, 0.8f);
                        }
                    }
                });
                // When the first play ends, the sound is restarted and set to loop, so it repeats
                // until stopAlert.
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        if (mediaPlayer == null) {
                            return;
                        }
                        mediaPlayer.start();
                        mediaPlayer.setLooping(true);
                    }
                });
            } catch (IOException e) {
                mediaPlayer = null;
            } catch (Exception e) {
            }
        }
    }


}
