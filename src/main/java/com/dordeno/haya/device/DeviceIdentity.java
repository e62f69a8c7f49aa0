/*
 * Derives an app key and a channel ID from the APK channel and manifest meta-data, computing both
 * together and caching them in static fields. getChannelId and getAppKey run computeIds on first
 * use, and a null context returns whatever is cached, possibly null.
 */
package com.dordeno.haya.device;

import android.content.Context;
import android.text.TextUtils;

public class DeviceIdentity {

    private static volatile String appKey;
    private static volatile String channelId;
    private static volatile String flavorVersion;

    private static final String APP_KEY_META = "viva_appKey";
    private static final String CHANNEL_KEY_META = "BAD_channelKey";
    private static final String FLAVOR_KEY_META = "FLAVOR_VERSION";

    /**
     * Falls back to "abroad" when the manifest lacks FLAVOR_VERSION; the value is cached after the
     * first call with a context.
     */
    public static synchronized String getFlavorVersion(Context context) {
        if (flavorVersion == null && context != null) {
            flavorVersion = AppInfo.getMetaDataValue(context.getApplicationContext(),
                    FLAVOR_KEY_META, "abroad");
        }
        return flavorVersion;
    }

    public static synchronized String getChannelId(Context context) {
        if (channelId == null && context != null) {
            Context appContext = context.getApplicationContext();
            computeIds(appContext);
        }
        return channelId;
    }

    public static synchronized String getAppKey(Context context) {
        if (appKey == null && context != null) {
            Context appContext = context.getApplicationContext();
            computeIds(appContext);
        }
        return appKey;
    }

    /**
     * The channel comes from DeviceChannel, then from meta-data, else "FF"; channelId appends it
     * to the app key, so the defaults "100000" and "FF" give "100000FF".
     */
    private static synchronized void computeIds(Context context) {
        String channel = DeviceChannel.getChannel(context);
        if (TextUtils.isEmpty(channel)) {
            channel = AppInfo.getMetaDataValue(context.getApplicationContext(),
                    CHANNEL_KEY_META, "FF");
        }

        // A single-character channel is replaced by "01"
        if (channel != null && channel.length() == 1) {
            channel = "01";
        }

        appKey = AppInfo.getMetaDataValue(context.getApplicationContext(),
                APP_KEY_META, "100000");

        channelId = appKey + channel;
    }
}
