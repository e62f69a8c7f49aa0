// Stand-in for the maker's utility library class com.dordeno.vivashow.library.commonutils.DeviceInfo:
// the device's IP address (as NetworkUtils finds it).
package com.dordeno.vivashow.library.commonutils;

public final class DeviceInfo {

    private DeviceInfo() {
    }

    public static String getIpAddress() {
        return NetworkUtils.getLocalIpAddress();
    }
}
