/*
 * Static helpers for the app's own package: a cached version name, the version code, and a
 * manifest meta-data lookup that works the same way as MetaDataReader's.
 */
package com.dordeno.haya.device;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

public class AppInfo {

    private static int appVersion = 10000;
    private static String versionName = "";

    /**
     * The first non-empty name is cached; a null or empty name returns "0" without caching, while
     * a lookup exception stores and returns "0", the initial value.
     */
    public static String getVersionName(final Context context) {
        String autualVersion = "0";
        if (!TextUtils.isEmpty(versionName)) {
            return versionName;
        }
        try {
            autualVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            if (autualVersion == null || autualVersion.length() <= 0) {
                return "0";
            }
        } catch (Exception e) {
        }
        versionName = autualVersion;

        return versionName;
    }

    /**
     * Queries the package on every call; on failure it returns the last stored code, 10000 if none
     * was ever read.
     */
    public static int getVersionCode(final Context context) {
        try {
            appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
        }

        return appVersion;
    }

    public static String getMetaDataValue(Context context, String key, String defaultV) {
        PackageManager packageManager = context.getPackageManager();
        Object value = null;
        try {
            ApplicationInfo info = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            value = info != null && info.metaData != null ? info.metaData.get(key) : null;
        } catch (Exception e) {
        }
        return value != null ? String.valueOf(value) : defaultV;
    }
}
