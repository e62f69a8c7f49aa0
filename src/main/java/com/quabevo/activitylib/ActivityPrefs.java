/*
 * Stores activity-page values in a private SharedPreferences file, reached through one lazily
 * created shared instance. Callers may call init with a context first, but get and put also open
 * the file on demand from the application-wide context. Both then hand the typed read or write to
 * SharedPrefUtils.
 */
package com.quabevo.activitylib;

import android.content.Context;
import android.content.SharedPreferences;

import com.dynamicload.framework.context.AppContextHolder;
import com.telritix.quabevo.common.util.SharedPrefUtils;

/**
 * 活动页面保存SharedPreferences相关杂项
 */
public class ActivityPrefs {

    /**
     * Null until init succeeds; once set it is never replaced, because init assigns only while it
     * is still null.
     */
    private SharedPreferences preferences;

    private static final String PREFERENCE_NAME = "activity_preference";

    /**
     * Holder idiom: INSTANCE is built the first time getInstance touches this class, and JVM class
     * initialization guarantees that happens once, even across threads.
     */
    private static class InstanceHolder {
        private static final ActivityPrefs INSTANCE = new ActivityPrefs();
    }

    private ActivityPrefs() {

    }

    public static ActivityPrefs getInstance() {
        return ActivityPrefs.InstanceHolder.INSTANCE;
    }


    public void init(Context context) {
        // A null context leaves preferences null so a later call can retry; a second call with
        // another context is ignored.
        if (preferences == null && context != null) {
            preferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        }
    }

    public Object get(String key, Object defValue) {
        if (preferences == null) {
            // Falls back to the process-wide context so callers need not call init first.
            init(AppContextHolder.getContext());
        }
        return SharedPrefUtils.getValue(preferences, key, defValue);
    }

    public void put(String key, Object value) {
        if (preferences == null) {
            init(AppContextHolder.getContext());
        }
        SharedPrefUtils.putValue(preferences, key, value);
    }


    public static final String TAG = "ActivitySpConfig";

    public static final String SELECT_SONG_LIST_NEW = "select_song_list_new";

    public static final String SONG_MODE = "song_mode";

    public static final String SONG_VOICE = "song_voice";

    public static final String SELECT_SONG = "select_song";

}
