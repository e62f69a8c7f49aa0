/*
 * Stores three integer settings (self micro state, other micro state and game voice state) through
 * PreferenceUtils, using the context from AppContextHolder. Each setter writes under a fixed key,
 * and its matching getter reads that key back, returning 1 when nothing has been stored.
 */
package org.cocos2dx.javascript.contsant;

import com.dynamicload.framework.context.AppContextHolder;
import com.dordeno.vivashow.library.commonutils.PreferenceUtils;

public class LudoUtils {
    /**
     * These strings are the stored key names, so renaming one makes earlier values unreachable and
     * its getter falls back to 1.
     */
    public static final String SELF_MICRO_STATE = "self_micro_state";
    public static final String OTHER_MICRO_STATE = "other_micro_state";
    public static final String GAME_VOICE_STATE = "game_voice_state";

    public static void setSelfMicroState(int state) {
        PreferenceUtils.setInt(AppContextHolder.getContext(), SELF_MICRO_STATE, state);
    }

    public static int getSelfMicroState() {
        return PreferenceUtils.getInt(AppContextHolder.getContext(), SELF_MICRO_STATE, 1);
    }

    public static void setOtherMicroState(int state) {
        PreferenceUtils.setInt(AppContextHolder.getContext(), OTHER_MICRO_STATE, state);
    }

    public static int getOtherMicroState() {
        return PreferenceUtils.getInt(AppContextHolder.getContext(), OTHER_MICRO_STATE, 1);
    }

    public static void setGameVoiceState(int state) {
        PreferenceUtils.setInt(AppContextHolder.getContext(), GAME_VOICE_STATE, state);
    }

    public static int getGameVoiceState() {
        return PreferenceUtils.getInt(AppContextHolder.getContext(), GAME_VOICE_STATE, 1);
    }
}
