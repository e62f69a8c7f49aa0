package com.telritix.quabevo.common.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.util.List;

/**
 * Utilities for querying running processes and package status.
 */
public class AppProcessUtils {

    public static final String FACEBOOK_PACKAGE = "com.facebook.katana";

    private AppProcessUtils() {
    }

    /**
     * Gets the name of the current running process.
     *
     * @param context the application context
     * @return the process name, or null if not found
     */
    public static String getCurrentProcessName(Context context) {
        // Returns null when no running process has this pid.
        int pid = android.os.Process.myPid();
        ActivityManager manager =
                (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo processInfo :
                manager.getRunningAppProcesses()) {
            if (processInfo.pid == pid) {
                return processInfo.processName;
            }
        }
        return null;
    }

    /**
     * Checks if this app's process is currently running in foreground.
     *
     * @param context the application context
     * @return true if the app's process is running in foreground
     */
    public static boolean isAppInForeground(Context context) {
        // Matches only the process named exactly after the package, so secondary processes like
        // "pkg:remote" do not count. Importance must equal IMPORTANCE_FOREGROUND, and a null or
        // empty list gives false.
        ActivityManager activityManager =
                (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses =
                activityManager.getRunningAppProcesses();
        if (appProcesses == null || appProcesses.isEmpty()) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(context.getPackageName())
                    && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    /**
     * Checks if a process with the given name is currently running.
     *
     * @param context      the application context
     * @param processName  the process name to check
     * @return true if the process is running
     */
    public static boolean isProcessRunning(Context context, String processName) {
        // Exact name match. On recent Android versions the list holds only this app's own
        // processes.
        ActivityManager activityManager =
                (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> apps =
                activityManager.getRunningAppProcesses();
        if (apps == null || apps.isEmpty()) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo app : apps) {
            if (app.processName.equals(processName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Gets the launch intent for a package.
     *
     * @param context      the application context
     * @param packageName  the package name to get the launch intent for
     * @return the launch intent, or null if the package is not installed or not launchable
     */
    public static Intent getLaunchIntent(Context context, String packageName) {
        // A null context or empty package name returns null without querying the package manager.
        if (context == null || TextUtils.isEmpty(packageName)) {
            return null;
        }
        return context.getPackageManager().getLaunchIntentForPackage(packageName);
    }

    /**
     * Checks if a package is installed on the device.
     *
     * @param context      the application context
     * @param packageName  the package name to check
     * @return true if the package is installed
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        // Any exception, including a missing package, is printed and gives false.
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Checks if the application info for a package is available.
     *
     * @param context      the application context
     * @param packageName  the package name to check
     * @return true if the application info exists
     */
    public static boolean hasApplicationInfo(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName) || context == null) {
            return false;
        }
        try {
            // GET_UNINSTALLED_PACKAGES also finds apps removed with their data kept. Only
            // NameNotFoundException is caught here.
            context.getPackageManager().getApplicationInfo(packageName,
                    PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException ignored) {
            return false;
        }
    }
}
