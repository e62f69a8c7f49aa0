/*
 * Implements RemoteConfigService with no effect: setters and fetch do nothing, and the getters
 * return false, 0 and null whatever was set. fetch never invokes its callback, so code waiting on
 * onFetchComplete never gets an answer.
 */
package com.selterel.grow.remoteconfig.noop;

import com.selterel.grow.remoteconfig.RemoteConfigCallback;
import com.selterel.grow.remoteconfig.RemoteConfigService;

import java.util.Map;

public class NoOpRemoteConfig implements RemoteConfigService {
    @Override
    public void setDefaults(Map<String, Object> variables) {

    }

    @Override
    public void fetch(RemoteConfigCallback callback) {

    }

    @Override
    public void setOverrides(Map<String, Object> newOverrides) {

    }

    @Override
    public boolean getBoolean(String key) {
        return false;
    }

    @Override
    public int getInt(String key) {
        return 0;
    }

    @Override
    public String getString(String key) {
        // Unlike RemoteConfigImpl, callers receive null here for every key.
        return null;
    }

    @Override
    public void setCacheExpirationSeconds(int cacheExpirationSeconds) {

    }

    @Override
    public void setFetchTimeoutSeconds(int fetchTimeoutSeconds) {

    }
}
