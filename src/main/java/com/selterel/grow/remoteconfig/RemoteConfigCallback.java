/*
 * Receives whether a remote-config fetch completed successfully.
 */
package com.selterel.grow.remoteconfig;

public interface RemoteConfigCallback {
    void onFetchComplete(boolean success);
}
