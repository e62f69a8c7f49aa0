/*
 * Reads one value from the application's manifest meta-data and returns its String.valueOf form,
 * so numbers and booleans come back as text, or defaultV when the key is absent or the lookup
 * throws.
 */
package com.dordeno.auth.core.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class MetaDataReader {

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
