/*
 * Lazily created singleton that starts the room module's libraries and network in a fixed order.
 * init first resolves the app id: it keeps the stored one if it is non-empty, and otherwise picks
 * one from the phone's country ISO. It then starts the room network, and connects only when a user
 * id is stored. After that it sets up behavior tracking, the media source, remote config, Fresco,
 * the IM service, the anti-fraud SDK and the RTC layer. reset repeats only the network, RTC and
 * behavior-tracking steps. MMKV loads its native library through MmkvLibLoader, which calls back
 * into loadLibrary here.
 */
package com.telritix.quabevo.room._apis;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import com.dynamicload.framework.context.AppContextHolder;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.listener.RequestListener;
import com.facebook.imagepipeline.listener.RequestLoggingListener;
import com.getkeepsafe.relinker.ReLinker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.FirebaseApp;
import com.ishumei.smantifraud.SmAntiFraud;
import com.dordeno.mobile.platform.mediasource.MediaSource;
import com.dordeno.vivashow.library.commonutils.PreferenceUtils;
import com.telritix.quabevo.common.user.AppConfig;
import com.telritix.quabevo.common.user.UserSession;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.helper.RemoteConfigURLServiceImpl;
import com.telritix.quabevo.room.login.PhoneInfoUtils;
import com.telritix.quabevo.room.start.RoomConnectionManager;
import com.telritix.service.locator.ServiceLocator;
import com.telritix.service.rongim.IRongIMService;
import com.tencent.mmkv.MMKV;
import com.selterel.grow.remoteconfig.RemoteConfigCallback;
import com.selterel.grow.remoteconfig.RemoteConfigImpl;
import com.vivavideo.mobile.xyuserbehavior.UserBehaviorConfig;
import com.vivavideo.mobile.xyuserbehavior.UserBehaviorManager;
import com.elnotro.adlib.AdManager;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Executors;

public class AppInitializer {
    private static AppInitializer instance;
    private AppConfig config;

    private AppInitializer() {
    }

    /**
     * Uses double-checked creation. The second null check inside the lock stops a thread that
     * waited on the lock from creating a second instance after another thread has already made
     * one.
     */
    public static AppInitializer getInstance() {
        if (instance == null) {
            synchronized (AppInitializer.class) {
                if (instance == null) {
                    instance = new AppInitializer();
                }
            }
        }
        return instance;
    }

    /**
     * Package-private. Holds the app id resolved by init and is null until init has run.
     */
    String appId;

    public void init(Context context) {
        AdManager.Companion.getInstance().init(context);
        // The custom loader makes MMKV load its native library through loadLibrary below, and so
        // through ReLinker, instead of loading it directly.
        MMKV.initialize(context, new MmkvLibLoader(context));
        // Example: when the stored id is null or "", the id is chosen from the country ISO by
        // getAppIdByCountry. When the stored id is non-empty, that same value is kept. In both
        // cases the result is handed back to setAppId.
        if (TextUtils.isEmpty(AppConfig.getAppId())) {
            appId = AppConfig.getAppIdByCountry(PhoneInfoUtils.getCountryIso());
        } else {
            appId = AppConfig.getAppId();
        }
        AppConfig.setAppId(appId);
        // initNetwork always runs, and it runs before connect. connect is skipped when no user id
        // is stored for this context, for example before any login.
        RoomConnectionManager.getInstance().initNetwork();
        if (UserSession.hasUserId(context)) {
            RoomConnectionManager.getInstance().connect();
        }
        //初始化行为分析
        initUserBehavior();
        //初始化媒体源
        initMediaSource(context);
        initRemoteConfig(context);
        initFresco(context);
        ServiceLocator.getService(IRongIMService.class).init(context);
        initSmAntiFraud(context);
        RoomConnectionManager.getInstance().initAgoraRtc();
    }

    /**
     * Static and package-private so MmkvLibLoader can reach it. It hands the request straight to
     * ReLinker.
     */
    static void loadLibrary(Context ctx, String lib) {
        ReLinker.loadLibrary(ctx, lib);
    }

    /**
     * Finds this process's name by matching its own pid against the list of running app processes.
     * Returns null when no entry matches.
     */
    String getCurProcessName(Context ctx) {
        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) ctx
                .getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager
                .getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return null;
    }

    /**
     * On Android the main process is named after the package, so secondary processes skip this
     * setup. If getCurProcessName returns null, equals is false and the setup is also skipped.
     */
    public void initSmAntiFraud(Context context) {

        // Only configured in the main process
        if (context.getPackageName().equals(getCurProcessName(context))) {
            SmAntiFraud.SmOption option = new SmAntiFraud.SmOption();
            option.setOrganization("PLACEHOLDER_ID");
            option.setAppId("APP_ID_PLACEHOLDER");
            option.setPublicKey("MIIDLzCCAhegAwIBAgIBMDANBgkqhkiG9w0BAQUFADAyMQswCQYDVQQGEwJDTjELMAkGA1UECwwCU00xFjAUBgNVBAMMDWUuaXNodW1laS5jb20wHhcNMjAwNzIwMDMwMDMxWhcNNDAwNzE1MDMwMDMxWjAyMQswCQYDVQQGEwJDTjELMAkGA1UECwwCU00xFjAUBgNVBAMMDWUuaXNodW1laS5jb20wggEiMA0GCSqGSIb3DQEBAQUAA4IBDwAwggEKAoIBAQCkjfYKTCWLHFqU0Iakv/EVNi5CcLIOCcocY4v9XsHzHbygYgSFAtqBHnUN7EBXnRvJmc8wPDKb7z1Cl6fx2WfNAZDoIC7Bd0iihBNSPP2gGS55j0vp8WCrfD3V6Xc8kJsev56+omceveaGRIx3gl0l/49Ns5f7Ct3kKJfxZv2ZH8f8msqCUBH5bmG15tXZ13OuZtuKsxGoJ6/bwcqLQfj9CRlhpgfxF5yCUEBjtG3yW1btnR9dO8JS85wbBvZbUtOtpfqaTmrrAwBt8r5dXq31nZh9eB92pLuxuTAsfmQH+ag873givjM5sgyd8J3qilaV49h0wpQCr90tz9gRFhmXAgMBAAGjUDBOMB0GA1UdDgQWBBREQnsLYVrpqBswlRaK3EW5zOB1AjAfBgNVHSMEGDAWgBREQnsLYVrpqBswlRaK3EW5zOB1AjAMBgNVHRMEBTADAQH/MA0GCSqGSIb3DQEBBQUAA4IBAQChEZPkZ+UbdA9FH/k9VQzFwLN0zjTsbepwryUHlAxB6LfZzZo2llCT0divsrHXvgkXmjjNFCO94RTTtBxLufB4P8ckxpN/qrTX/OAskE2tcVbf3vhHvzdXDP9KfeN0yXmer0+qEw2WCo154VT9iMQbx5LoG7enpbP/GhU0Yy6srzAm9ywoaOA83OykfLyoyZkob3IMvkythV5KO1480Zs2j73Xonchq9Aw4hi2HYEjfc94N4CSaHbESsvmUQvZs0uQJV4Dh56EtphL5H/IEluwHHYDZpoBugH4xe8QunfEZ1MRCdBuaEhzpX34FtOqrwJT904Nxi9bLLagCFCrXBHr");

            option.setAinfoKey("PLACEHOLDER_KEY");
            option.setArea("xjp");
            option.setUrl("http://fp-sa-it-acc.fengkongcloud.com" + "/v3/profile/android");
            option.setConfUrl("http://fp-sa-it-acc.fengkongcloud.com" + "/v3/cloudconf");
            // create runs only after every option above has been set on the same SmOption object.
            SmAntiFraud.create(context, option);

        }
    }

    /**
     * Re-runs only the network, RTC and behavior-tracking setup. MMKV, Fresco, remote config, the
     * IM service and the anti-fraud SDK are not touched.
     */
    public void reset() {
        RoomConnectionManager.getInstance().initNetwork();
        RoomConnectionManager.getInstance().initAgoraRtc();
        initUserBehavior();
    }

    /**
     * Fresco is configured to decode into RGB_565, which uses 2 bytes per pixel instead of the 4
     * bytes of ARGB_8888. For example, a 1000×1000 image then takes 2,000,000 bytes instead of
     * 4,000,000. The pipeline also downsamples images, enables WebP support and logs every request
     * through RequestLoggingListener.
     */
    private void initFresco(Context context) {
        Set<RequestListener> listeners = new HashSet<>();
        listeners.add(new RequestLoggingListener());
        ImagePipelineConfig imagePipelineConfig = ImagePipelineConfig
                .newBuilder(context)
                .setDownsampleEnabled(true)
                .setBitmapsConfig(Bitmap.Config.RGB_565)
                .experiment()
                .setWebpSupportEnabled(true)
                .setRequestListeners(listeners)
                .build();
        Fresco.initialize(context, imagePipelineConfig);
    }

    /**
     * Remote config is set up only when Play services reports SUCCESS. Any other result code, and
     * any failed fetch, falls back to PhoneInfoUtils.fetchRouterDomains(null). The context is cast
     * to Application, so passing any other Context throws ClassCastException.
     */
    public void initRemoteConfig(Context context) {
        int code = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
        Log.i("initRemoteConfig", "initRemoteConfig: code = " + code);
        if (code == ConnectionResult.SUCCESS) {
            FirebaseApp.initializeApp(context);
            RemoteConfigImpl.getInstance().configure((Application) context, false);
            // The defaults are installed before fetch, so they are in place while the fetch is
            // still pending.
            RemoteConfigImpl.getInstance().setDefaults(R.xml.remote_config_defaults);
            RemoteConfigImpl.getInstance().fetch(new RemoteConfigCallback() {
                @Override
                public void onFetchComplete(boolean isSuccess) {
                    Log.i("initRemoteConfig", "onFetchComplete: b = " + isSuccess);
                    if (isSuccess) {
                        // A successful fetch runs fetchRemoteConfig on a thread from a newly
                        // created cached pool, not on the callback's thread.
                        Executors.newCachedThreadPool().execute(() -> fetchRemoteConfig());
                    } else {
                        PhoneInfoUtils.fetchRouterDomains(null);
                    }
                }
            });
        } else {
            PhoneInfoUtils.fetchRouterDomains(null);
        }
    }

    /**
     * Any exception from onAction is printed and swallowed, so it does not escape the pool thread
     * that calls this method.
     */
    final void fetchRemoteConfig() {
        try {
            new RemoteConfigURLServiceImpl().onAction();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initMediaSource(Context context) {
        MediaSource.init2(context, false, null);
    }

    /**
     * 初始化行为分析
     */
    private void initUserBehavior() {
        // Reads its context from AppContextHolder rather than a parameter, so AppContextHolder must be
        // set before this runs. Any exception is printed and swallowed.
        try {
            UserBehaviorManager.get().init(((Application) AppContextHolder.getContext().getApplicationContext()), new UserBehaviorConfig()
                    .setDebug(false)
                    .setProvider(new UserBehaviorConfig.DynamicConfigProvider() {
                        @Override
                        public boolean isCache(String key) {
                            // Returns true for every key while no "device_id" string is stored in
                            // preferences, and false once one exists. The key argument is not
                            // used, and isIntercept below returns false for every key.
                            return PreferenceUtils.getString(AppContextHolder
                                    .getContext(), "device_id", null) == null;
                        }

                        @Override
                        public boolean isIntercept(String key) {
                            return false;
                        }

                    }));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
