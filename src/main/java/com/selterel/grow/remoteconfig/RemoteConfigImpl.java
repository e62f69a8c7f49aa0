/*
 * Wraps the shared FirebaseRemoteConfig instance behind RemoteConfigService, with one lazily
 * created instance handed out by getInstance. Each getter first looks in a static override map, so
 * values given to setOverrides win over both defaults and fetched values; otherwise it reads
 * Firebase. fetch passes mCacheExpirationSeconds, which configure and setCacheExpirationSeconds
 * adjust, and activates the fetched values before reporting success.
 */
package com.selterel.grow.remoteconfig;

import android.app.Application;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.util.HashMap;
import java.util.Map;

public class RemoteConfigImpl implements RemoteConfigService {
    private static final String TAG = "d";
    private static final int DEFAULT_CACHE_EXPIRATION_SECONDS = 3600;
    private static RemoteConfigImpl instance;
    /**
     * Static, so every RemoteConfigImpl reads and replaces the same overrides.
     */
    private static Map<String, Object> overrides = new HashMap<>();
    /**
     * Passed to each fetch as the cache expiration: 3600 until configure with developer mode sets
     * 0 or setCacheExpirationSeconds replaces it.
     */
    private int mCacheExpirationSeconds = DEFAULT_CACHE_EXPIRATION_SECONDS;
    private boolean developerMode = false;

    /**
     * Creates the instance on the first call and returns that same object on later calls.
     */
    public static RemoteConfigImpl getInstance() {
        if (instance == null) {
            instance = new RemoteConfigImpl();
        }
        return instance;
    }

    /**
     * Same as configure with developer mode off, which leaves mCacheExpirationSeconds unchanged.
     */
    public void init(Application application) {
        configure(application, false);
    }

    /**
     * Developer mode drops the fetch cache expiration to 0, so each later fetch asks the server
     * instead of reusing cached values. A later call with false leaves it at 0 and does not
     * restore 3600.
     */
    public void configure(Application application, boolean developerMode) {
        if (developerMode) {
            mCacheExpirationSeconds = 0;
        }

        final FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setDeveloperModeEnabled(developerMode)
                .build();
        FirebaseRemoteConfig firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();

        // This replaces the current settings, including any fetch interval that
        // setCacheExpirationSeconds installed.
        firebaseRemoteConfig.setConfigSettings(configSettings);
    }

    @Override
    public void setCacheExpirationSeconds(int cacheExpirationSeconds) {
        FirebaseRemoteConfig firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        // fetch passes mCacheExpirationSeconds, so it is kept in step with this interval.
        mCacheExpirationSeconds = cacheExpirationSeconds;
        // The builder sets only the interval, so this replaces any developer-mode flag set by
        // configure.
        firebaseRemoteConfig.setConfigSettings(new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(cacheExpirationSeconds).build());
    }

    /**
     * Asks Firebase for values no older than mCacheExpirationSeconds. The result arrives later on
     * the task listener, not before this method returns.
     */
    public void fetch(final RemoteConfigCallback callback) {
        FirebaseRemoteConfig firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        firebaseRemoteConfig.fetch(mCacheExpirationSeconds)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        // The callback gets true only after activateFetched has run. A null callback is
                        // skipped in both branches.
                        if (task.isSuccessful()) {
                            FirebaseRemoteConfig firebaseRemoteConfig2 = FirebaseRemoteConfig.getInstance();
                            // Without activation the getters would keep returning the previously
                            // active values.
                            firebaseRemoteConfig2.activateFetched();
                            if (callback != null) {
                                callback.onFetchComplete(true);
                            }
                        } else {
                            if (callback != null) {
                                callback.onFetchComplete(false);
                            }
                        }
                    }
                });
    }

    /**
     * Overrides still take precedence over these defaults in every getter.
     */
    public void setDefaults(final Map<String, Object> variables) {
        FirebaseRemoteConfig firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        firebaseRemoteConfig.setDefaults(variables);
    }

    /** Defaults from an XML resource (res/xml) of key/value entries. */
    public void setDefaults(int xmlResId) {
        FirebaseRemoteConfig.getInstance().setDefaults(xmlResId);
    }

    /**
     * A key that is missing from the overrides, or mapped to null, falls through to Firebase. A
     * non-String override is cast and throws ClassCastException.
     */
    public String getString(String key) {
        if (!overrides.isEmpty()) {
            Object obj = overrides.get(key);
            if (obj != null) {
                return (String) obj;
            }
        }
        FirebaseRemoteConfig firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        return firebaseRemoteConfig.getString(key);
    }

    public boolean getBoolean(String key) {
        if (!overrides.isEmpty()) {
            Object o = overrides.get(key);
            if (o != null) {
                // The Object is cast to Boolean and unboxed, so an override of any other type
                // throws ClassCastException.
                return (boolean) o;
            }
        }
        FirebaseRemoteConfig firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        return firebaseRemoteConfig.getBoolean(key);
    }

    public int getInt(String key) {
        if (!overrides.isEmpty()) {
            Object o = overrides.get(key);
            if (o != null) {
                try {
                    // String.valueOf accepts both Integer 5 and "5", each giving 5. An unparseable
                    // override such as "abc" is skipped and the value comes from getString.
                    return Integer.parseInt(String.valueOf(o));
                } catch (Exception ex) {
                    // Ignore
                }
            }
        }
        // Returns 0 when the string does not parse as a decimal int, e.g. "12.5".
        int valSetting = 0;
        String sValue = getString(key);
        try {
            valSetting = Integer.parseInt(sValue);
        } catch (Exception ex) {
            // Ignore
        }
        return valSetting;
    }

    @Override
    public void setFetchTimeoutSeconds(int timeout) {
    }

    @Override
    public void setOverrides(Map<String, Object> newOverrides) {
        // Replaces rather than merges: keys absent from newOverrides are dropped. An empty map
        // sends every getter straight to Firebase.
        RemoteConfigImpl.overrides.clear();
        RemoteConfigImpl.overrides.putAll(newOverrides);
    }
}
