/*
 * Reports whether the ringer is in silent mode, reading AudioManager through the application
 * context from AppContextHolder. Vibrate mode counts as not silent, and any exception, such as a
 * missing service, yields false.
 */
package com.telritix.quabevo.common.util;

import android.content.Context;
import android.media.AudioManager;

import com.dynamicload.framework.context.AppContextHolder;

/**
 * Utilities for checking device ringer mode.
 */
public class RingerModeUtils {

    public static boolean isSilentMode() {
        try {
            AudioManager audio = (AudioManager) AppContextHolder.getContext()
                    .getSystemService(Context.AUDIO_SERVICE);
            return audio.getRingerMode() == AudioManager.RINGER_MODE_SILENT;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
