/*
 * Contract implemented by RemoteConfigImpl, backed by Firebase, and by NoOpRemoteConfig: defaults,
 * overrides, fetch with a completion callback, typed getters and fetch timing settings.
 */
package com.selterel.grow.remoteconfig;

import java.util.Map;

public interface RemoteConfigService {
    void setDefaults(Map<String, Object> map);

    void fetch(RemoteConfigCallback callback);

    void setOverrides(Map<String, Object> map);

    boolean getBoolean(String key);

    int getInt(String key);

    String getString(String key);

    void setCacheExpirationSeconds(final int cacheExpirationSeconds);

    void setFetchTimeoutSeconds(int fetchTimeoutSeconds);
}
