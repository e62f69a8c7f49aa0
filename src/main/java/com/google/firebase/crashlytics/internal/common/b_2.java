/*
 * Immutable set of six app-description strings. The static factory a reads the package name from
 * the Context, fetches that package's PackageInfo, turns its version code into a decimal string,
 * and stores the deviceIdentifiers.e() result in field c beside the caller's apiKey and extra.
 */
package com.google.firebase.crashlytics.internal.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class b_2 {

    public final String a;
    public final String b;
    public final String c;
    public final String d;

    public final String e;
    public final String f;

    public b_2(
            String apiKey,
            String extra,
            String installationId,
            String packageName,
            String versionCode,
            String versionName) {
        this.a = apiKey;
        this.b = extra;
        this.c = installationId;
        this.d = packageName;
        this.e = versionCode;
        this.f = versionName;
    }

    public static b_2 a(
            Context context,
            v_2 deviceIdentifiers,
            String apiKey,
            String extra)
            throws PackageManager.NameNotFoundException {

        String packageName = context.getPackageName();
        String installerPackageName = deviceIdentifiers.e();
        // Throws NameNotFoundException to the caller when the package manager has no entry for
        // this name.
        PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        String versionCode = Integer.toString(packageInfo.versionCode);
        // A missing versionName becomes "0.0".
        String versionName = packageInfo.versionName == null ? "0.0" : packageInfo.versionName;

        return new b_2(
                apiKey, extra, installerPackageName, packageName, versionCode, versionName);
    }

}
