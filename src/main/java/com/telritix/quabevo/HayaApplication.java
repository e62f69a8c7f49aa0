/*
 * Sets up app-wide services for each process the app runs in. Before onCreate, attachBaseContext
 * gives WebView its own data directory on Android 9 and later in every process other than the main
 * one. onCreate registers the context with AppContextHolder in every process. It carries on only
 * in the main process and the ':cocosgame' process. There it runs a fixed order: utilities and
 * Firebase Analytics, then the ARouter route cache followed by ARouter itself, then app and
 * activity tracking, the game service with its restart receiver, the finalizer watchdog, DoKit and
 * the WebView provider hook.
 */
package com.telritix.quabevo;

import android.app.ActivityManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.WebView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.utils.Consts;
import com.alibaba.android.arouter.utils.PackageUtils;
import com.blankj.utilcode.util.Utils;
import com.didichuxing.doraemonkit.DoKit;
import com.blankj.utilcode.util.ProcessUtils;
import com.dynamicload.framework.context.AppContextHolder;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.telritix.quabevo.common.ActivityTracker;
import com.telritix.quabevo.common.kit.DebugToolPlugin;
import com.telritix.quabevo.room._apis.AppInitializer;
import com.telritix.quabevo.room.h5.WebViewHelper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class HayaApplication extends Application {

    public static final String TAG = "HayaApplication";
    /**
     * Shared by the receiver's IntentFilter and the action check in onReceive; a broadcast
     * carrying this action restarts LaucnCocosProcessService.
     */
    String cocosServiceAction = "start_cocos_process_service";
    final String packageName = BuildConfig.APPLICATION_ID;
    /**
     * Apart from the package name itself, this is the only process name for which onCreate
     * performs full initialization.
     */
    final String cocosProcessName = BuildConfig.APPLICATION_ID + ":cocosgame";

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // setDataDirectorySuffix exists from API 28 and must be called before any WebView is
        // created in the process, which is why it runs here rather than in onCreate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {// 获取当前进程名
            String processName = ProcessUtils.getCurrentProcessName();
            // 如果不是主进程，给 WebView 设置独立的数据目录。两个目录名不要相同。（因为要求所有进程的目录都不同，而主进程的目录是默认的，所以要求其他进程的目录都不同。）
            if (null != processName && !TextUtils.equals(processName, packageName)) {
                // For example, the process 'com.telritix.quabevo:cocosgame' uses that whole name
                // as its suffix, so its WebView data never shares the main process's default
                // directory.
                WebView.setDataDirectorySuffix(processName);
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        String processName = ProcessUtils.getCurrentProcessName();
        // Runs in every process, including those that return at the next check.
        AppContextHolder.init(this, processName);
        // An empty name, or any process other than the main one and the game one, stops here, so
        // none of the setup below runs in it.
        if (TextUtils.isEmpty(processName)
                || (!TextUtils.equals(processName, packageName) &&
                !TextUtils.equals(processName, cocosProcessName))) {
            return;
        }

        Utils.init(this);

        FirebaseAnalytics.getInstance(this);

        // Must come before ARouter.init, which reads the set written here.
        cacheRouteTables();
        ARouter.init(this);

        // A failure here is printed and swallowed so the remaining steps still run.
        try {
            AppInitializer.getInstance().init(getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }

        ActivityTracker.getInstance().init(this);

        // Runs in both the main and the game process, so each of them starts the service and
        // registers its own receiver.
        registerCocosServiceRestarter();
        disableFinalizerWatchdog();

        initDoraemonKit();

        WebViewHelper.hookWebViewProvider();
    }

    /**
     * The route tables in com.alibaba.android.arouter.routes are found neither by a dex scan nor by
     * the build plugin here, so they are handed to ARouter through its own router-map cache, which
     * ARouter.init reads when the app version has not changed.
     */
    private void cacheRouteTables() {
        // When the stored app version matches, the set written on an earlier launch is kept as it
        // is.
        if (!PackageUtils.isNewVersion(this)) {
            return;
        }
        Set<String> tables = new HashSet<>();
        // Seven modules with two classes each give fourteen names; for 'room' they are
        // ROUTE_ROOT_PAKCAGE + '.ARouter$$Root$$room' and the matching Providers class.
        for (String module : new String[]{"arouterapi", "IMKit", "activitylib", "badge", "cocosgame", "family", "room"}) {
            tables.add(Consts.ROUTE_ROOT_PAKCAGE + ".ARouter$$Root$$" + module);
            tables.add(Consts.ROUTE_ROOT_PAKCAGE + ".ARouter$$Providers$$" + module);
        }
        // commit() writes synchronously, so the set is stored before ARouter.init reads it right
        // after this method returns.
        getSharedPreferences(Consts.AROUTER_SP_CACHE_KEY, MODE_PRIVATE).edit()
                .putStringSet(Consts.AROUTER_SP_KEY_MAP, tables).commit();
        // Stores the current version so that a later launch of the same version skips the rewrite
        // above.
        PackageUtils.updateVersion(this);
    }

    private void initDoraemonKit() {
        final ArrayList customKitList = new ArrayList<>();
        customKitList.add(new DebugToolPlugin());
        new DoKit.Builder(this)
                .customKits(customKitList)
                .build();
    }

    private void registerCocosServiceRestarter() {
        LaucnCocosProcessService.startCocosService(getApplicationContext());
        // 收到广播后重新拉起服务
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        final BroadcastReceiver serviceReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(final Context context, final Intent intent) {
                if (null == intent) {
                    return;
                }
                final String action = intent.getAction();
                if (cocosServiceAction.equals(action)) {
                    // The restart is posted to the main looper 200 ms after the broadcast arrives
                    // rather than being started inside onReceive.
                    mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            LaucnCocosProcessService.startCocosService(getApplicationContext());
                        }
                    }, 200);
                }
            }
        };
        // RECEIVER_NOT_EXPORTED, available from API 33, limits the receiver to broadcasts from
        // this app; older versions use the two-argument overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getApplicationContext().registerReceiver(serviceReceiver, new IntentFilter(cocosServiceAction), Context.RECEIVER_NOT_EXPORTED);
        } else {
            getApplicationContext().registerReceiver(serviceReceiver, new IntentFilter(cocosServiceAction));
        }
    }

    /**
     * Matches this process's pid against the running-process list and returns that entry's name,
     * or null when the list is null or holds no matching pid.
     */
    public static String getAppName(Context context) {
        int pID = android.os.Process.myPid();
        String processName = null;
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningProcesses = mActivityManager.getRunningAppProcesses();
        if (runningProcesses == null) {
            return null;
        }

        for (ActivityManager.RunningAppProcessInfo appProcess : runningProcesses) {
            try {
                if (appProcess.pid == pID) {
                    processName = appProcess.processName;
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return processName;
    }

    /**
     * Android 7.0 以下通过反射停止 FinalizerWatchdogDaemon
     */
    private void disableFinalizerWatchdog() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            try {
                // Looks up the watchdog class, the stop() method declared on its superclass and
                // its static INSTANCE, then calls stop on that instance; any reflective failure is
                // printed and startup goes on.
                Class aClass = Class.forName("java.lang.Daemons$FinalizerWatchdogDaemon");
                Method stop = aClass.getSuperclass().getDeclaredMethod("stop");
                stop.setAccessible(true);
                Field field = aClass.getDeclaredField("INSTANCE");
                field.setAccessible(true);
                Object finalizerObj = field.get(null);
                stop.invoke(finalizerObj);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
