/*
 * Caches the channel from ChannelReaderUtil; a null result is not cached, so the next call reads
 * it again.
 */
package com.dordeno.haya.device;

import android.content.Context;

import com.leon.channel.helper.ChannelReaderUtil;

public class DeviceChannel {
    private static String channel = null;

    public static String getChannel(Context context) {
        if (channel == null) {
            channel = ChannelReaderUtil.getChannel(context);
        }
        return channel;
    }
}
