// Stand-in for the maker's framework class com.dynamicload.framework.context.AppContextHolder:
// holds the Application that the app hands in at start (HayaApplication.onCreate -> init).
package com.dynamicload.framework.context;

import android.app.Application;
import android.content.Context;

public final class AppContextHolder {

    private static Application sApp;
    private static String sProcessName;

    private AppContextHolder() {
    }

    public static void init(Application app, String processName) {
        sApp = app;
        sProcessName = processName;
    }

    public static Context getContext() {
        return sApp;
    }

    public static Context get() {
        return sApp;
    }

    public static Application getApp() {
        return sApp;
    }

    public static String getProcessName() {
        return sProcessName;
    }
}
