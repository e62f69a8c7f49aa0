/*
 * A lazily created singleton sets up the HTTP client in initNetwork, opens the message socket in
 * connectMessageService with the stored user's token, starts or releases the voice engines, and
 * tears the session down in logout. Its connectionListener links these: when the HTTP layer
 * reports either of two session-ending error codes, it runs logout on the main thread and opens
 * the login screen. NetWorkStateReceiver calls isConnected2 and connect to restart the socket
 * pulse after the network returns.
 */
package com.telritix.quabevo.room.start;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.dynamicload.framework.context.AppContextHolder;
import com.dordeno.haya.device.DeviceIdentity;
import com.dordeno.vivashow.library.commonutils.PreferenceUtils;
import com.dordeno.voice.agora.engine.AgoraService;
import com.dordeno.voice.agora.engine.VoiceStreamService;
import com.telritix.quabevo.common.user.AppConfig;
import com.telritix.quabevo.common.user.UserSession;
import com.telritix.quabevo.message.connection.SocketConfig;
import com.telritix.quabevo.message.connection.SocketManager;
import com.telritix.quabevo.room.RoomNavigator;
import com.telritix.quabevo.room.helper.CacheHelper;
import com.telritix.quabevo.room.helper.DomainHelper;
import com.telritix.quabevo.room.room.RoomVoiceService;
import com.telritix.quabevo.room.room.connection.status.SocketEventListener;
import com.telritix.quabevo.room.room.connection.status.TokenStatusListener;
import com.selterel.vivalite.retrofit.NetCallbacks;
import com.selterel.vivalite.retrofit.NetLogger;
import com.selterel.vivalite.retrofit.RetrofitClient;
import com.selterel.vivalite.retrofit.config.NetRemoteConfigHelper;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManagerFactory;

public class RoomConnectionManager {

    private static RoomConnectionManager instance;

    /**
     * Bound to the main looper, so logout and navigation triggered from connectionListener run on
     * the UI thread no matter which thread reported the error.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Passed to the Retrofit config in initNetwork; onMessage ignores messages and only onError
     * acts.
     */
    NetCallbacks.CallbackListener connectionListener = new NetCallbacks.CallbackListener() {
        @Override
        public void onMessage(String s) {

        }

        @Override
        public void onError(int i, String s) {
            // these error codes end the session: log out and open the login screen
            if (i == 30010205 || i == 30010204) {
                Log.i("退出登陆", "onError: errorCode= " + i + "，errorMessage=" + s);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // logout runs before the login screen opens, so the socket pulse, voice
                        // service, user data and cache are already cleared when login starts.
                        logout();
                        RoomNavigator.openLogin(AppContextHolder.getContext());
                    }
                });
            }
        }
    };

    /**
     * Picks AppConfig.qaAgoraAppId in the QA environment and the fixed ID string otherwise, then
     * starts AgoraService with the application context.
     */
    public void initAgoraRtc() {
        String appId = AppConfig.isQaEnv() ? AppConfig.qaAgoraAppId
                : "YOUR_AGORA_APP_ID";
        AgoraService.getInstance().initEngine(AppContextHolder.getContext(), appId);
    }

    /**
     * Uses the same ID choice as initAgoraRtc, so both managers point at one app.
     */
    public void initAgoraEngine() {
        String appId = AppConfig.isQaEnv() ? AppConfig.qaAgoraAppId
                : "YOUR_AGORA_APP_ID";
        VoiceStreamService.getInstance().initEngine(AppContextHolder.getContext(), appId);
    }

    /**
     * Leaves the current channel first, then releases the AgoraService engine; the
     * VoiceStreamService started by initAgoraEngine is not touched here.
     */
    public void releaseVoice() {
        AgoraService.getInstance().leaveChannel();
        AgoraService.getInstance().release();
    }


    /**
     * Private so instances come only from getInstance; the SocketReceiver made here is the single
     * message provider reused by every connectMessageService call.
     */
    private RoomConnectionManager() {
        if (messageCallback == null) {
            messageCallback = new SocketReceiver();
        }
    }

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * check inside the lock stops two threads that both saw null from each creating one.
     */
    public static RoomConnectionManager getInstance() {
        if (instance == null) {
            synchronized (RoomConnectionManager.class) {
                if (instance == null) {
                    instance = new RoomConnectionManager();
                }
            }
        }
        return instance;
    }

    public void prepare() {
    }

    private SocketReceiver messageCallback;

    /**
     * Set while connectMessageService runs, so a nested call from the same thread, which the
     * reentrant lock would let through, returns at once instead of starting a second setup.
     */
    private boolean connecting = false;

    public synchronized void connectMessageService() {
        if (connecting) return;
        connecting = true;
        // The old pulse is stopped before credentials are read, so a call made with missing
        // credentials leaves the socket stopped instead of on the previous session.
        disconnectMessageService();
        String appId = AppConfig.getAppId();
        String token = UserSession.loadRegisterBean(AppContextHolder.getContext()).token;
        //获取用户UserId
        String userId = UserSession.loadRegisterBean(AppContextHolder.getContext()).userInfo.userId;

        // All three of userId, token and appId must be non-empty; if any is null or empty nothing
        // is configured and the socket stays stopped.
        if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(token) && !TextUtils.isEmpty(appId)) {
            SocketConfig config = new SocketConfig.Builder(AppConfig.getApiBaseUrl(), 8888)
                    .setAppId(appId)
                    .setToken(token)
                    .setUserId(userId)
                    .setAppKey(AppConfig.APP_KEY)
                    .build();

            SocketManager.getInstance().setConfig(config);
            SocketManager.getInstance().connect();
            // Removing before adding keeps messageCallback registered once even when this method
            // runs many times.
            SocketManager.getInstance().removeProvider(messageCallback);
            SocketManager.getInstance().addProvider(messageCallback);
            SocketManager.getInstance().addAuthListener(TokenStatusListener.getInstance());
            SocketManager.getInstance().addConnectionListener(SocketEventListener.getInstance());
        }
        connecting = false;
    }


    /**
     * Builds the default Retrofit configuration, then attaches the signing interceptor and SSL
     * settings to the shared NetRemoteConfigHelper before RetrofitClient.init receives the
     * configuration.
     */
    public void initNetwork() {
        prepare();

        boolean productionMode = !AppConfig.isQaEnv();
        // Debug and release base URLs both come from DomainHelper.getDomainUrl, the user agent is
        // the app's versionName, and the app key is the channel ID from DeviceIdentity; the
        // logger's four methods are empty, so anything sent to this logger is dropped.
        NetRemoteConfigHelper defaultConfig = RetrofitClient.getDefaultConfig()
                .setLogEnabled(productionMode)
                .setProductionMode(false)
                .setCallbackListener(connectionListener)
                .setLanguageTag("en")
                .setCommunity("hi")
                .setLogger(new NetLogger() {
                    @Override
                    public void d(String s, String s1) {

                    }

                    @Override
                    public void e(String s, String s1, Throwable throwable) {

                    }

                    @Override
                    public void e(String s, String s1) {

                    }

                    @Override
                    public void w(String s, String s1) {

                    }
                })
                .setAppKey(DeviceIdentity.getChannelId(AppContextHolder.getContext()))
                .setDeviceId(RoomConnectionManager.getInstance().getDeviceId())
                .setBaseUrlDebug(DomainHelper.getDomainUrl())
                .setBaseUrlRelease(DomainHelper.getDomainUrl())
                .setUserAgent(getVersion());
        NetRemoteConfigHelper.getInstance().setInterceptor(new SignedRequestInterceptor());
        configureSsl();
        RetrofitClient.init(defaultConfig);
    }

    /**
     * Does nothing when AppConfig.isSslCheckEnabled() is false; otherwise it builds a
     * CertValiditySocketFactory over a freshly loaded empty KeyStore and registers its socket
     * factory, trust manager and a hostname verifier on NetRemoteConfigHelper.
     */
    private void configureSsl() {
        try {
            if (!AppConfig.isSslCheckEnabled()) {
                return;
            }
            KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
            trustStore.load(null, null); //Make an empty store
            CertValiditySocketFactory certValiditySocketFactory = new CertValiditySocketFactory(
                    trustStore);
            // Delegates each check to the HttpsURLConnection default verifier, fetched at verify
            // time.
            HostnameVerifier hostnameVerifier = new HostnameVerifier() {
                @Override
                public boolean verify(String hostname, SSLSession session) {
                    HostnameVerifier hv
                            = HttpsURLConnection.getDefaultHostnameVerifier();
                    return hv.verify(hostname, session);
                }
            };
            NetRemoteConfigHelper.getInstance().setSslConfig(certValiditySocketFactory.getSSLContext().getSocketFactory(), certValiditySocketFactory.getTrustManager(), hostnameVerifier);
        } catch (KeyStoreException e) {
            e.printStackTrace();
        } catch (CertificateException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        }
    }

    private void loadCustomCertificate() {
        try {
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            InputStream in = new BufferedInputStream(new FileInputStream("load-der.crt"));
            Certificate ca;
            try {
                ca = cf.generateCertificate(in);
                System.out.println("ca=" + ((X509Certificate) ca).getSubjectDN());
            } finally {
                in.close();
            }
            String keyStoreType = KeyStore.getDefaultType();
            KeyStore keyStore = KeyStore.getInstance(keyStoreType);
            keyStore.load(null, null);
            keyStore.setCertificateEntry("ca", ca);
            String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
            tmf.init(keyStore);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(null, tmf.getTrustManagers(), null);
            URL url = new URL("https://certs.cac.washington.edu/CAtest/");
            HttpsURLConnection urlConnection = (HttpsURLConnection) url
                    .openConnection();
            urlConnection.setSSLSocketFactory(context.getSocketFactory());
            urlConnection.getInputStream();
        } catch (Exception e) {

        }
    }

    /**
     * Reports SocketManager's own connected state; NetWorkStateReceiver uses it to decide whether
     * to call connect.
     */
    public boolean isConnected2() {
        return SocketManager.getInstance().isConnected();
    }


    /**
     * Returns the package versionName for the user agent, or "1" when the package lookup throws; a
     * package with no versionName yields null.
     */
    private String getVersion() {
        String version;
        try {
            PackageManager manager = AppContextHolder.getContext().getPackageManager();
            PackageInfo info = manager.getPackageInfo(
                    AppContextHolder.getContext().getPackageName(), 0);
            version = info.versionName;
            return version;
        } catch (Exception e) {
            e.printStackTrace();
            return "1";
        }
    }

    /**
     * Only restarts the SocketManager pulse; unlike connectMessageService it builds no new
     * SocketConfig and reads no credentials.
     */
    public void connect() {
        SocketManager.getInstance().startPulse();
    }

    /**
     * Prefers the device_id saved in preferences; otherwise reads ANDROID_ID and caches it only if
     * it is non-empty, not the text "null" and not the one fixed value the code rejects. A
     * rejected or missing ID returns "" and is not saved, so the next call looks it up again.
     */
    public String getDeviceId() {
        String cacheDeviceId = PreferenceUtils.getString(AppContextHolder.getContext(), "device_id", "");
        if (TextUtils.isEmpty(cacheDeviceId)) {
            cacheDeviceId = Settings.Secure.getString(AppContextHolder.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
            if (!TextUtils.isEmpty(cacheDeviceId) && !"null".equals(cacheDeviceId) && !"9774d56d682e549c".equals(cacheDeviceId)) {
                PreferenceUtils.putString(AppContextHolder.getContext(), "device_id", cacheDeviceId);
            } else {
                cacheDeviceId = "";
            }
        }
        return cacheDeviceId;
    }

    /**
     * Stops the socket pulse and RoomVoiceService before clearing the stored user data and
     * CacheHelper.
     */
    public void logout() {
        SocketManager.getInstance().stopPulse();
        AppContextHolder.getContext().stopService(new Intent(AppContextHolder.getContext(), RoomVoiceService.class));
        UserSession.clearUserData(AppContextHolder.getContext());
        CacheHelper.clear();
    }

    /**
     * Only stops the pulse; the provider and listeners added in connectMessageService stay
     * registered.
     */
    private void disconnectMessageService() {
        SocketManager.getInstance().stopPulse();
    }
}
