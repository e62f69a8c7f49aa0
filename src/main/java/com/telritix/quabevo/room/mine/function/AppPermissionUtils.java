/*
 * Checks app permission state through Android system services: whether the usage-access app op is
 * allowed for this app, and which uid an installed package runs under. Both methods are static and
 * report failure through a return value (false or -1) rather than an exception.
 */
package com.telritix.quabevo.room.mine.function;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;

public class AppPermissionUtils {

    /**
     * 判断是否开启使用情况访问权限（使用流量状态）
     * @param context
     * @return true-已开启，false-未开启
     */
    public static boolean hasUsageStatsPermission(Context context) {
        boolean granted = false;
        ApplicationInfo appInfo;
        try {
            // The app's own ApplicationInfo supplies the uid and package name that the app-op
            // check needs; a NameNotFoundException here yields false.
            appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0);
            AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            int mode = 0;
            // Above API 19 the op mode is queried; otherwise mode stays 0, which equals
            // MODE_ALLOWED, so the method returns true.
            if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                mode = appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, appInfo.uid, appInfo.packageName);
            }
            granted = mode == AppOpsManager.MODE_ALLOWED;
        } catch (PackageManager.NameNotFoundException e) {
            granted = false;
        }
        return granted;
    }


    /**
     * 获取指定包名应用的 uid
     * @param context
     * @param packageName 包名
     * @return uid，获取失败返回 -1
     */
    public static int getUidByPackage(Context context, String packageName) {

        // Any exception, such as a package that is not installed, is printed and yields -1.
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName, 0);
            return info.uid;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }
}
