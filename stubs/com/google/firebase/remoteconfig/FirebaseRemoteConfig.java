// Stand-in for Firebase Remote Config (com.google.firebase.remoteconfig.FirebaseRemoteConfig), not served
// (firebase-config): a plain stand-in. No config service is here, so a fetch fails as an unreachable one
// does and the values are the defaults the app set.
package com.google.firebase.remoteconfig;

import android.content.res.XmlResourceParser;

import com.dynamicload.framework.context.AppContextHolder;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {
    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();
    private final Map<String, Object> defaults = new HashMap<>();
    private FirebaseRemoteConfigSettings settings;

    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    public void setConfigSettings(FirebaseRemoteConfigSettings settings) {
        // The settings are kept, but nothing here reads them, whereas Firebase applies them to its
        // fetches.
        this.settings = settings;
    }

    public synchronized void setDefaults(Map<String, Object> defaults) {
        this.defaults.clear();
        if (defaults != null) this.defaults.putAll(defaults);
    }

    /**
     * Defaults from an XML resource: {@code <defaultsMap><entry><key>k</key><value>v</value></entry>...}.
     */
    public synchronized void setDefaults(int xmlResId) {
        Map<String, Object> read = new HashMap<>();
        XmlResourceParser parser = AppContextHolder.getContext().getResources().getXml(xmlResId);
        try {
            String tag = null, key = null, value = null;
            for (int event = parser.getEventType(); event != XmlResourceParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlResourceParser.START_TAG) {
                    tag = parser.getName();
                } else if (event == XmlResourceParser.TEXT) {
                    if ("key".equals(tag)) key = parser.getText();
                    else if ("value".equals(tag)) value = parser.getText();
                } else if (event == XmlResourceParser.END_TAG) {
                    if ("entry".equals(parser.getName()) && key != null) {
                        read.put(key, value == null ? "" : value);
                        key = value = null;
                    }
                    tag = null;
                }
            }
        } catch (Exception e) {
            throw new IllegalArgumentException("bad remote config defaults resource " + xmlResId, e);
        } finally {
            parser.close();
        }
        setDefaults(read);
    }

    /**
     * Always fails with an IOException and ignores the cache expiry in this stub, unlike Firebase,
     * where fetch asks the Remote Config service for new values.
     */
    public Task<Void> fetch(long cacheExpirationSeconds) {
        return Tasks.forException(new IOException("no remote config service here"));
    }

    /** Makes the last fetched values current: none were ever fetched here. */
    public boolean activateFetched() {
        // Always false in this stub; in Firebase it is true when fetched values were made current.
        return false;
    }

    public synchronized String getString(String key) {
        Object value = defaults.get(key);
        return value == null ? "" : String.valueOf(value);
    }

    public synchronized boolean getBoolean(String key) {
        Object value = defaults.get(key);
        if (value instanceof Boolean) return (Boolean) value;
        return value != null && "true".equalsIgnoreCase(String.valueOf(value));
    }
}
