package com.telritix.quabevo.common;

import android.content.Context;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.media.ToneGenerator;
import android.net.Uri;

import com.dynamicload.framework.context.AppContextHolder;

/**
 * Short sounds of the app: the notification ringtone for invitations and pushes, and a tone when
 * the user's lucky gift wins.
 */
public class SoundPlayer {

    private static final SoundPlayer INSTANCE = new SoundPlayer();

    private ToneGenerator luckyTone;

    public static SoundPlayer getInstance() {
        return INSTANCE;
    }

    /** Plays the default notification sound unless the phone is silent or vibrating. */
    public void playRingtone() {
        Context context = AppContextHolder.getContext();
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audio != null && audio.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            return;
        }
        Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        Ringtone ringtone = uri == null ? null : RingtoneManager.getRingtone(context, uri);
        if (ringtone != null) {
            ringtone.play();
        }
    }

    public void playLuckyGiftSound() {
        try {
            if (luckyTone == null) {
                luckyTone = new ToneGenerator(AudioManager.STREAM_MUSIC, 80);
            }
            luckyTone.startTone(ToneGenerator.TONE_PROP_ACK, 300);
        } catch (RuntimeException e) {
            // no audio output available
        }
    }
}
